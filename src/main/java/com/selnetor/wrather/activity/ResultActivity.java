/*
 * Lists the entries of one chapter in a two-column shimmer grid. onCreate takes the chapter name
 * from the "name" extra, shows it in the header, then starts a thread that requests the full
 * chapter list through OkhttpUtil. In the reply, each chapter from index 3 onward has its list
 * scanned. Entries whose chapter name equals the requested name are gathered as ZzpBean rows,
 * which reach the grid through ZzjAdapter on the UI thread. A failed request shows a toast; a
 * non-zero status or a JSON error is only logged.
 */
package com.selnetor.wrather.activity;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;

import com.cooltechworks.views.shimmer.ShimmerRecyclerView;
import com.selnetor.wrather.App;
import com.selnetor.wrather.R;
import com.selnetor.wrather.adapter.ZzjAdapter;
import com.selnetor.wrather.bean.ZzpBean;
import com.selnetor.wrather.util.OkhttpUtil;

import java.io.IOException;
import java.util.ArrayList;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ResultActivity extends AppCompatActivity {
    private TextView tvPz;
    private ImageView ivBack;
    private String name;
    private ShimmerRecyclerView reListPz;
    /**
     * Gathers matching rows across all chapters of one reply; it is never cleared, so it only
     * grows.
     */
    private ArrayList<ZzpBean> zzList = new ArrayList<>();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_result);
        // Read before initView, which puts name into the header; with the order reversed, the
        // header would get null.
        name = getIntent().getStringExtra("name");
        initView();
        initData(name);
    }
    private void initData(final String names) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                FormBody.Builder formBody = new FormBody.Builder();
                formBody.add("appkey", "YOUR_APPKEY");
                // Only the app key is sent; the reply is filtered here by chapter name.
                OkhttpUtil.sendPostUrl("https://api.jisuapi.com/zhuangzi/chapter", formBody, new Callback() {
                    @Override
                    public void onFailure(Call call, IOException e) {
                        ResultActivity.this.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // The toast uses the application context from App rather than this
                                // activity.
                                Toast.makeText(App.getContext(),"请求失败",Toast.LENGTH_SHORT).show();
                            }
                        });
                    }
                    @Override
                    public void onResponse(Call call, Response response) throws IOException {
                        Log.d("jso",response.toString());
                        String string = response.body().string();
                        try {
                            JSONObject jsonObject = new JSONObject(string);
                            int status = jsonObject.getInt("status");
                            if (status!=0){
                                String msg = jsonObject.getString("msg");
                                Log.d("jso",msg);
                            }else{
                                JSONArray result = jsonObject.optJSONArray("result");
                                // The loop starts at index 3, so the first three chapters of the
                                // result are never read or matched. If the array has three entries
                                // or fewer, the body never runs and no adapter is ever set.
                                for (int i=3;i<result.length();i++){
                                   final JSONObject chapter = (JSONObject) result.opt(i);
                                    final int chapterid = chapter.getInt("chapterid");
                                    final String chaptername = chapter.getString("chaptername");
                                    // chapterid and parentid are only logged, but getInt throws
                                    // for a chapter lacking either, and the catch then ends the
                                    // whole parse.
                                    final int parentid = chapter.getInt("parentid");
                                    Log.d("jso",chapterid+chaptername+parentid);
                                    JSONArray list = chapter.optJSONArray("list");
                                    for (int j=0;j<list.length();j++){
                                        JSONObject obj = (JSONObject) list.opt(j);
                                        final int detailid = obj.getInt("detailid");
                                        // This local name shadows the field; the comparison below
                                        // uses the parameter names, which carries the field's
                                        // value.
                                        final String name = obj.getString("name");
                                        // Only exact, case-sensitive equality counts. For example,
                                        // if the chapter at index 4 matches and holds two entries,
                                        // index 3 posts an empty copy and index 4 posts both rows.
                                        if (names.equals(chaptername)){
                                            Log.d("jsoListA",detailid+name);
                                            // zzList is filled on the network thread only; the
                                            // UI thread gets copies of it through the adapters.
                                            zzList.add(new ZzpBean(detailid, name));
                                        }
                                    }
                                    // A new adapter over a copy of zzList is posted once per
                                    // chapter. The last one posted is the one left on screen.
                                    final ArrayList<ZzpBean> rows = new ArrayList<>(zzList);
                                    ResultActivity.this.runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            ZzjAdapter adapter = new ZzjAdapter(rows,ResultActivity.this);
                                            reListPz.setAdapter(adapter);
                                        }
                                    });
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
            }
        }).start();

    }

    private void initView() {
        ivBack = findViewById(R.id.iv_back);
        tvPz = findViewById(R.id.tv_pz);
        reListPz = findViewById(R.id.re_list_pz);
        // Two columns, with rows stacking downwards.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 2);
        gridLayoutManager.setOrientation(GridLayoutManager.VERTICAL);
        reListPz.setLayoutManager(gridLayoutManager);
        tvPz.setText(name);
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ResultActivity.this.finish();
            }
        });
    }
}

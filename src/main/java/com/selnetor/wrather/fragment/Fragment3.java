/*
 * Fetches the shared chapter list and shows only the chapters whose parentid is 3, in a vertical
 * RecyclerView through ZzpAdapter. onCreateView prepares the list view and then starts the request
 * on a new thread. The OkHttp callback parses the reply into a new list and posts it to the UI
 * thread, where it replaces zzpList and a fresh adapter is set. A failed request shows a short
 * "request failed" toast; a nonzero status or JSON that does not parse is only logged.
 */
package com.selnetor.wrather.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.selnetor.wrather.App;
import com.selnetor.wrather.R;
import com.selnetor.wrather.adapter.ZzpAdapter;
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

public class Fragment3 extends FragmentHome {

    /**
     * Each fetch fills a new list, which takes this one's place on the UI thread. It is handed
     * directly to the adapter, so the adapter sees exactly this list.
     */
    private ArrayList<ZzpBean> zzpList = new ArrayList<>();
    private RecyclerView re_list;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_layout,container,false);
    // Runs before initData so re_list is set before any reply is handled.
    initView(view);
        // Selects the parentid this page lists: 3.
        initData(3);
        return view;
    }

    private void initData(int i) {

        // Posts a form that carries the appkey field; callback methods may run off the UI thread,
        // so view work is posted back with runOnUiThread.
        new Thread(new Runnable() {
            @Override
            public void run() {
              // Kept in id because the loop below declares its own i, which hides the parameter
              // inside the callback.
              final  int id = i;
                FormBody.Builder form = new FormBody.Builder().add("appkey","YOUR_APPKEY");
                OkhttpUtil.sendPostUrl("https://api.jisuapi.com/zhuangzi/chapter",form, new
                        Callback() {
                    @Override
                    public void onFailure(@NonNull Call call, @NonNull IOException e) {
                        FragmentActivity activity = getActivity();
                        // A page left before its answer has no activity to show it on.
                        if (activity == null) {
                            return;
                        }
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                Toast.makeText(App.getContext(), "请求失败", Toast.LENGTH_SHORT).show();
                            }
                        });
                    }

                    @Override
                    public void onResponse(@NonNull Call call, @NonNull Response response) throws IOException {
                        Log.d("jso", response.toString());
                        // Reads the whole body into a string; it can be read only once.
                        String responseData = response.body().string();
                        try {
                            JSONObject jsonObject = new JSONObject(responseData);
                            // Any status other than 0 logs msg and returns, so the list stays as
                            // it was and no toast appears.
                            if (jsonObject.getInt("status") != 0) {
                                Log.d("jso", jsonObject.getString("msg"));
                            } else {
                                JSONArray jsonArray = jsonObject.optJSONArray("result");
                                // Each fetch fills its own list, so a view made again lists it once.
                                final ArrayList<ZzpBean> chapters = new ArrayList<>();
                                // Begins at index 3, so the first three entries are never used: 10
                                // entries give at most 7 rows.
                                for (int i = 3; i < jsonArray.length(); i++) {
                                    JSONObject chapter = (JSONObject) jsonArray.opt(i);
                                    // getInt and getString throw JSONException on a missing or
                                    // wrongly typed key, which ends the parse with no new rows.
                                    int chapterId = chapter.getInt("chapterid");
                                    String chapterName = chapter.getString("chaptername");
                                    int parentId = chapter.getInt("parentid");
                                    Log.d("jso", chapterId + chapterName + parentId);
                                    // 获取list数组
                                    JSONArray array = chapter.optJSONArray("list");
                                    // Each nested entry needs detailid and name as well, or the
                                    // parse ends the same way.
                                    for (int j = 0; j < array.length(); j++) {
                                        // 获取list元素并解析
                                        JSONObject item = (JSONObject) array.opt(j);
                                        int detailID = item.getInt("detailid");
                                        String name = item.getString("name");
                                        Log.d("jsoList", detailID + name);
                                    }
                                    // Only chapters under parent 3 become rows; an entry with
                                    // parentid 1 or 2 is skipped.
                                    if (parentId == id) {
                                        Log.d("list", chapterName);
                                        ZzpBean zzp = new ZzpBean(chapterName);
                                        chapters.add(zzp); //list增加一个元素
                                    }

                                }
                                // Checked after parsing, because the page can be left while the
                                // request and parse run.
                                FragmentActivity activity = getActivity();
                                if (activity == null) {
                                    return;
                                }
                                activity.runOnUiThread(new Runnable() {
                                    @SuppressLint("LongLogTag")
                                    @Override
                                    public void run() {

                                        // On the UI thread the fresh list and a new adapter
                                        // replace the previous fetch's rows; the activity is
                                        // passed as context so row taps can start activities.
                                        zzpList = chapters;
                                        Log.d("listSize", zzpList.size() + "");
                                        ZzpAdapter zzpAdapter = new ZzpAdapter(zzpList, activity);
                                        re_list.setAdapter(zzpAdapter);


                                    }
                                });
                            }
                        } catch (JSONException e) {
                            // Parse errors are only printed; the page keeps its current rows.
                            e.printStackTrace();
                        }
                    }
                });
            }
        }).start();
    }

    private void initView(View view) {

        re_list = view.findViewById(R.id.re_list);
        Log.d("jso", "jso");
        // Rows are laid out only once a layout manager is set; this one stacks them vertically.
        LinearLayoutManager layoutManager = new LinearLayoutManager(App.getContext());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        re_list.setLayoutManager(layoutManager);
    }
}

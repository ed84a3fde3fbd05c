/*
 * Shows one detail entry fetched by its id. onCreate reads the "detailid" and "names" extras and
 * puts the name in the header. It then starts a thread that posts the id to a remote detail
 * endpoint through OkhttpUtil. A reply with status 0 has five text fields read from its result
 * object, each passed through filter; then, on the UI thread, the spinner is hidden and each text
 * is shown under its label. A failed request shows a toast; a non-zero status or a JSON error is
 * only logged, and the spinner stays visible.
 */
package com.selnetor.wrather.activity;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.pririvia.spinnerloading.SpinnerLoading;
import com.selnetor.wrather.R;
import com.selnetor.wrather.util.OkhttpUtil;

import java.io.IOException;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class Contentctivity extends AppCompatActivity {
    private TextView tvJ;
    private ImageView ivBackC;
    private TextView tvContentJ;
    private TextView tvCommentaryJ;
    private TextView tvTranslationJ;
    private TextView tvAppreciationJ;
    private TextView tvInterpretationJ;
    private int detailid;
    private String names;
    private SpinnerLoading dialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_contentctivity);
        // With no "detailid" extra the id defaults to 0 and is still sent.
        detailid = getIntent().getIntExtra("detailid", 0);
        names = getIntent().getStringExtra("names");
        // initView must run first, because it finds the views and the spinner that the network
        // callbacks later write to.
        initView();
        initData(detailid);
    }

    private void initData(final int detailid) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                FormBody.Builder formBody = new FormBody.Builder();
                formBody.add("appkey", "YOUR_APPKEY");
                // The int id is sent as a string form field.
                formBody.add("detailid", "" + detailid);
                formBody.add("isdetailed", "1");
                OkhttpUtil.sendPostUrl("https://api.jisuapi.com/zhuangzi/detail", formBody, new Callback() {
                    @Override
                    public void onFailure(Call call, IOException e) {
                        // Posted with runOnUiThread so the toast is made on the UI thread,
                        // whichever thread runs the callback.
                        Contentctivity.this.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                Toast.makeText(Contentctivity.this, "网络开小差了，请稍后重试。。。", Toast.LENGTH_SHORT).show();
                            }
                        });
                    }

                    @Override
                    public void onResponse(Call call, Response response) throws IOException {
                        Log.d("jso", response.toString());
                        String string = response.body().string();
                        try {
                            final JSONObject jsonObject = new JSONObject(string);
                            // getInt and getString throw JSONException when a key is missing or
                            // holds the wrong type; the catch below then only prints the trace,
                            // and nothing on screen changes.
                            int status = jsonObject.getInt("status");
                            if (status != 0) {
                                String msg = jsonObject.getString("msg");
                                Log.d("jso", msg);
                            } else {
                                JSONObject result = jsonObject.optJSONObject("result");
                                String name = result.getString("name");
                                String content = result.getString("content");
                                // Each field is filtered here, off the UI thread, and held in a
                                // final local so the UI runnable can read it.
                                final String filterContent = filter(content);
                                String commentary = result.getString("commentary");
                                final String filterCommentary = filter(commentary);
                                String translation = result.getString("translation");
                                final String filterTranslation = filter(translation);
                                String appreciation = result.getString("appreciation");
                                final String filterAppreciation = filter(appreciation);
                                String interpretation = result.getString("interpretation");
                                final String filterInterpretation = filter(interpretation);
                                Log.d("jso", name + content + commentary + translation + appreciation + interpretation);
                                Contentctivity.this.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        // The spinner is hidden only on this path, so it stays
                                        // visible after a failure or an error status.
                                        dialog.setVisibility(View.GONE);
                                        tvContentJ.setText("内容：\n" + filterContent);
                                        tvCommentaryJ.setText("注释：\n" + filterCommentary);
                                        tvTranslationJ.setText("翻译：\n" + filterTranslation);
                                        tvAppreciationJ.setText("赏析：\n" + filterAppreciation);
                                        tvInterpretationJ.setText("解读：\n" + filterInterpretation);
                                    }
                                });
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
        ivBackC = findViewById(R.id.iv_back_c);
        tvJ = findViewById(R.id.tv_j);
        tvJ.setText(names);
        tvContentJ = findViewById(R.id.tv_content_j);
        tvCommentaryJ = findViewById(R.id.tv_commentary_j);
        tvTranslationJ = findViewById(R.id.tv_translation_j);
        tvAppreciationJ = findViewById(R.id.tv_appreciation_j);
        tvInterpretationJ = findViewById(R.id.tv_interpretation_j);
        dialog = findViewById(R.id.dialog);
        dialog.setPaintMode(1);
        dialog.setCircleRadius(30);
        dialog.setItemCount(8);
        ivBackC.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Contentctivity.this.finish();
            }
        });
    }

    private String filter(String str)
    {
        //只保留汉字和部分标点符号
        if(str.trim().isEmpty()){
            return str;
        }
        Pattern pattern = Pattern.compile("[\u4e00-\u9fa5]|[,.，。@#￥*！：!~$]");
        Matcher matcher = pattern.matcher(str);
        StringBuffer buffer = new StringBuffer();
        // Each find resumes after the previous match, so the kept characters stay in their
        // original order.
        while (matcher.find()){
            buffer.append(matcher.group());
        }
        return buffer.toString();
    }
}

/*
 * Fetches one page of news each time its view is created and shows it in a RecyclerView. initNews
 * starts a thread that posts the form through OkhttpUtil, and the callbacks then run on OkHttp's
 * thread. They parse the JSON there and hand the finished list to the UI thread, which replaces
 * newsList and sets a new NewsAdapter on re_list. Every step that touches the page first checks
 * that the fragment still has an activity, because the answer can arrive after the user has left.
 */
package com.selnetor.wrather.fragment;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.selnetor.wrather.App;
import com.selnetor.wrather.R;
import com.selnetor.wrather.adapter.NewsAdapter;
import com.selnetor.wrather.bean.NewsBean;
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

/**
 * The home page: lists the news fetched over the network each time the view is created.
 */
public class FragmentHome extends Fragment {

    /**
     * Replaced as a whole, and only on the UI thread; it is never added to after the adapter is
     * built.
     */
    private ArrayList<NewsBean> newsList = new ArrayList<>();
    private RecyclerView re_list;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_layout, container, false);
        re_list = view.findViewById(R.id.re_list);
        // The application context is used here, so creating the layout manager does not need the
        // fragment to be attached yet.
        re_list.setLayoutManager(new LinearLayoutManager(App.getContext()));
        // Runs on every onCreateView, so detaching and reattaching the fragment fetches the list
        // again.
        initNews();
        return view;
    }

    private void initNews() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // The form asks for the first ten items of the named channel, starting at index 0.
                FormBody.Builder form = new FormBody.Builder().add("appkey", "YOUR_APPKEY")
                        .add("channel", "头条").add("start", "0").add("num", "10");
                // The address goes through OkhttpUtil, so the jisuapi.url system property can send
                // this request to another host.
                OkhttpUtil.sendPostUrl("https://api.jisuapi.com/news/get", form, new Callback() {
                    @Override
                    public void onFailure(@NonNull Call call, @NonNull IOException e) {
                        // This runs on OkHttp's thread, so the toast has to be posted to the UI
                        // thread through the activity.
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
                        // The body is read in full on the callback thread, before any UI work
                        // happens.
                        String responseData = response.body().string();
                        try {
                            JSONObject jsonObject = new JSONObject(responseData);
                            // A non-zero status is only logged: no toast is shown and re_list
                            // keeps whatever adapter it had, which is none on a first load.
                            if (jsonObject.getInt("status") != 0) {
                                Log.d("jso", jsonObject.getString("msg"));
                                return;
                            }
                            JSONArray list = jsonObject.getJSONObject("result").getJSONArray("list");
                            // Each fetch fills its own list, so a view made again lists it once.
                            final ArrayList<NewsBean> news = new ArrayList<>();
                            // getString throws for any missing field, and the catch below then
                            // drops the whole batch, not only the bad item.
                            for (int i = 0; i < list.length(); i++) {
                                JSONObject item = list.getJSONObject(i);
                                news.add(new NewsBean(item.getString("title"), item.getString("time"),
                                        item.getString("src"), item.getString("pic"), item.getString("url")));
                            }
                            // Checked again because parsing can outlast the page.
                            FragmentActivity activity = getActivity();
                            if (activity == null) {
                                return;
                            }
                            activity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    newsList = news;
                                    // A new adapter is built for every fetch, with the activity as
                                    // its context.
                                    re_list.setAdapter(new NewsAdapter(newsList, activity));
                                }
                            });
                        } catch (JSONException e) {
                            // Bad JSON only reaches the stack trace; the user sees nothing.
                            e.printStackTrace();
                        }
                    }
                });
            }
        }).start();
    }
}

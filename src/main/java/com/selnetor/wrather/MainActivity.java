/*
 * Hosts the app's main screen: a title bar, a side drawer menu and a content area whose fragment
 * is swapped by menu taps and by the home icon. onCreate builds the views first. Then, unless the
 * stored "dialog" flag is already true, it waits half a second on a Timer thread and hops to the
 * UI thread to show a dialog that only its button can close; pressing that button stores the flag
 * as true. The Back key and the last menu row both open a confirm dialog whose positive button
 * finishes the activity. Static helpers let other code show and close one shared spinner
 * ProgressDialog through the mDialog field.
 */
package com.selnetor.wrather;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.FragmentActivity;

import com.selnetor.wrather.fragment.Fragment1;
import com.selnetor.wrather.fragment.Fragment2;
import com.selnetor.wrather.fragment.Fragment3;
import com.selnetor.wrather.fragment.Fragment4;
import com.selnetor.wrather.fragment.Fragment5;
import com.selnetor.wrather.fragment.Fragment6;
import com.selnetor.wrather.fragment.FragmentHome;
import com.selnetor.wrather.util.Util;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Timer;
import java.util.TimerTask;

public class MainActivity extends FragmentActivity {
    /**
     * Static, so every caller of showProgressDialog and closeProgressDialog shares the same
     * reference; null means no spinner is held.
     */
    public static ProgressDialog mDialog;
    private DrawerLayout drawerLayout;
    private ImageView iVSliding;
    private TextView tV_title;
    private ImageView ivHome;
    private ListView listView;
    /**
     * One map per menu row, keyed by "action_icon" and "action_name", the same keys the adapter's
     * from array names.
     */
    private ArrayList<HashMap<String,Object>> actionItems;
    private SimpleAdapter actionAdapter;
    /**
     * Set only when the first-run dialog is scheduled; it stays null when the stored flag was
     * already true, which is why onDestroy checks it.
     */
    private Timer timer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        initView();
        // The default false makes a missing key count as not yet agreed, so a first launch takes
        // the else branch.
        Boolean dialog = (Boolean) Util.sp_get("dialog", false);
        if (dialog){
            Log.d("dialog",""+dialog);

        }else {
            // A TimerTask runs on the Timer's own thread, so the dialog is posted back with
            // runOnUiThread because windows may only be shown from the UI thread.
            TimerTask task = new TimerTask() {
                @Override
                public void run() {
                    MainActivity.this.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Log.d("Main","MainA");
                            showDialog();
                        }
                    });
                }
            };
            timer = new Timer();
            // Runs once after 500 ms; the schedule does not repeat.
            timer.schedule(task,500);
        }

    }

    @Override
    protected void onDestroy() {
        // A dialog still waiting for its timer has no window to show in once the activity is gone.
        if (timer != null) {
            timer.cancel();
        }
        super.onDestroy();
    }

    private void showDialog() {
        // Inflated with no parent, since the AlertDialog supplies its own container through
        // setView.
        final View view = LayoutInflater.from(this).inflate(R.layout.dialog, null, false);
        //对话框
        final AlertDialog dialog = new AlertDialog.Builder(this)
                .setView(view)
                .setCancelable(false)
                .create();
        // With setCancelable(false) neither Back nor an outside tap closes the dialog, so this
        // button is the only way out of it.
        Button btnAgreeHighOption = view.findViewById(R.id.btn_agree_high_opion);
        btnAgreeHighOption.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Stores true under the key onCreate reads, so later launches take the logging
                // branch and skip the dialog.
                Util.sp_put("dialog", true);
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    private void initView() {
        iVSliding = findViewById(R.id.imageView_Sliding);
        // drawerLayout and tV_title must be found before setHome below, which sets the title and
        // closes the drawer.
        drawerLayout = findViewById(R.id.drawerLayout);
        listView = findViewById(R.id.listView1);
        ivHome = findViewById(R.id.imageView_home);
        tV_title = findViewById(R.id.tv_title);
        tV_title.setText(getString(R.string.app_title));
        setHome();
        //侧拉菜单
        iVSliding.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                drawerLayout.openDrawer(Gravity.START);
                // Closes the soft keyboard whenever the drawer opens.
                hideInput();
            }
        });
        ivHome.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setHome();
            }
        });
        // actionNames and actionIcons are parallel: index i of each forms row i, so both need the
        // same length, seven here. A shorter icon array would throw in the loop below.
        final String[] actionNames ={getString(R.string.titles1),getString(R.string.titles2),getString(R.string.titles3),getString(R.string.version),getString(R.string.dialogTitle),getString(R.string.ys),getString(R.string.title35) };
        int[] actionIcons = {R.drawable.nei,R.drawable.wai,R.drawable.za,R.drawable.version,R.drawable.ys,R.drawable.ys,R.drawable.exit};
        actionItems = new ArrayList<HashMap<String, Object>>();
        actionAdapter = new SimpleAdapter(getApplicationContext(), actionItems,R.layout.left_list_fragment_item,
                new String[]{"action_icon","action_name"},new int[] {R.id.recharge_method_icon,R.id.recharge_method_name});
        // Rows are added before setAdapter, so the list shows all seven entries when it is first
        // drawn.
        for(int i= 0;i<actionNames.length;i++){
            HashMap<String,Object> map = new HashMap<String,Object>();
            map.put("action_icon",actionIcons[i]);
            map.put("action_name",actionNames[i]);
            actionItems.add(map);
        }
        listView.setAdapter(actionAdapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Position is the row index in actionNames. Positions 3 and 4 load Fragment5 and
                // Fragment4 in that order; for example, tapping row 3 shows Fragment5 and sets the
                // title to actionNames[3]. Each fragment case replaces maincontent, so only one
                // content fragment is shown at a time.
                switch (position){
                    case 0:
                        getSupportFragmentManager().beginTransaction().replace(R.id.maincontent, new Fragment1()).commit();
                        tV_title.setText(actionNames[position]);
                        closeDrawerLayout();
                        break;
                    case 1:
                        getSupportFragmentManager().beginTransaction().replace(R.id.maincontent, new Fragment2()).commit();
                        tV_title.setText(actionNames[position]);
                        closeDrawerLayout();
                        break;
                    case 2:
                        getSupportFragmentManager().beginTransaction().replace(R.id.maincontent, new Fragment3()).commit();
                        tV_title.setText(actionNames[position]);
                        closeDrawerLayout();
                        break;
                    case 3:
                        getSupportFragmentManager().beginTransaction().replace(R.id.maincontent, new Fragment5()).commit();
                        tV_title.setText(actionNames[position]);
                        closeDrawerLayout();
                        break;
                    case 4:
                        getSupportFragmentManager().beginTransaction().replace(R.id.maincontent, new Fragment4()).commit();
                        tV_title.setText(actionNames[position]);
                        closeDrawerLayout();
                        break;
                    case 5:
                        getSupportFragmentManager().beginTransaction().replace(R.id.maincontent, new Fragment6()).commit();
                        tV_title.setText(actionNames[position]);
                        closeDrawerLayout();
                        break;
                    // The last row changes no fragment and leaves the drawer open beneath the
                    // confirm dialog.
                    case 6:
                        exitAppDialog();
                        break;
                    default:
                            break;
                }
            }
        });

    }
    /**
     * 点击菜单选项之后，抽屉关闭。
     */
    private void closeDrawerLayout(){
        drawerLayout.closeDrawer(Gravity.START);
    }

    /**
     * 按下Back键时弹出退出确认对话框
     */
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning true consumes Back, so the default Back handling never runs and leaving goes
        // through the dialog instead. Other keys go on to the superclass.
        if ((keyCode == KeyEvent.KEYCODE_BACK)) {
            exitAppDialog();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    private void exitAppDialog() {
        // Either button dismisses the dialog, as AlertDialog buttons do; the empty negative
        // handler simply leaves the activity open.
        new AlertDialog.Builder(this).setTitle("提示").setMessage("你确定要退出吗")
                .setNegativeButton("取消",
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog,int which) {
                            }
                        }).setPositiveButton("确定",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog,int whichButton) {
                        // Finishing leads to onDestroy, which cancels the first-run timer if one
                        // was made.
                        finish();
                    }
                }).show();
    }
     private void setHome(){

        // Replacing rather than adding keeps a single fragment in maincontent. A new FragmentHome
        // is built on every call, both at start-up and on each home icon tap.
        getSupportFragmentManager().beginTransaction().replace(R.id.maincontent, new FragmentHome()).commit();

        tV_title.setText(R.string.app_title);
         closeDrawerLayout();
     }
    /**
     * Only one dialog is held in the static field. A call made while it is set does nothing, and
     * closeProgressDialog clears the field so the next call builds a new one. The dialog shows in
     * the given activity's window, as a dialog needs one.
     */
    public static void showProgressDialog(Activity activity) {
        if (mDialog == null) {
            mDialog = new ProgressDialog(activity);
            // Back can cancel this dialog because it is cancelable, but a touch outside it cannot.
            mDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            mDialog.setMessage("正在后台下载 ，耐心等候，请勿退出。。。");
            mDialog.setIndeterminate(false);
            mDialog.setCancelable(true);
            mDialog.setCanceledOnTouchOutside(false);
            mDialog.show();
        }
    }

    public static void closeProgressDialog() {
        if (mDialog != null) {
            // The dialog is dismissed while the reference is still held; clearing the field
            // afterwards lets the next showProgressDialog build a fresh one.
            mDialog.dismiss();
            mDialog = null;
        }
    }
    //隐藏输入法
    protected void hideInput() {
        InputMethodManager imm = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);
        // peekDecorView returns null while the window's decor view does not exist yet; then there
        // is no window token and the keyboard is left alone.
        View v = this.getWindow().peekDecorView();
        if (null != v) {

            imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
        }
    }
}

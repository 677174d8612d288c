/*
 * Shows a dialog with one wheel of text options and passes the chosen text to a PrioListener on
 * confirm. onCreate builds the options from the style and roles list given to the constructor, and
 * sizes the wheel's container from the width and height fields. It then installs an adapter over
 * the options. A change listener records the new index in position while scrolling is false.
 * onClick reads the item at that index from the current adapter and hands it to the listener
 * before dismissing.
 */
package com.dorrelor.keephappylibliy.widget.wheel;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorrelor.keephappylibliy.R;
import com.dorrelor.keephappylibliy.widget.result.ConfigResult;

import java.util.List;

public class TimeDialog extends Dialog implements View.OnClickListener {
    private static int theme = R.style.myDialog;
    private LinearLayout date_layout;

    private PrioListener prioListener;
    private Context context;

    private int width;
    private String title;
    private int height;
    private int position;
    String[] titles = new String[0];

    private int style;
    private List<ConfigResult.RolesList> roles;
    private TextView title_tv;
    public TimeDialog(Context context, PrioListener prioListener) {
        super(context, theme);
        this.context = context;
        this.prioListener = prioListener;
    }

    public TimeDialog(Context context, PrioListener prioListener, int width, int height, String title, int style, List<ConfigResult.RolesList> list) {
        super(context, theme);
        this.context = context;
        this.prioListener = prioListener;
        this.width = width;
        this.title = title;
        this.height = height;
        this.style = style;
        roles=list;
    }
    /**
     * Width and height come from the screen's display metrics. Title stays null and style stays 0,
     * so the two-option list is used, and with no listener set, confirming only dismisses.
     */
    public TimeDialog(Context context,String time) {
        super(context, theme);
        this.context = context;
        this.width = context.getResources().getDisplayMetrics().widthPixels;
        this.height = context.getResources().getDisplayMetrics().heightPixels;
    }

    private boolean scrolling = false;
    public Button softInfo=null;
    public Button softInfoButton=null;
    private LocaWheelAdapter<String> time_adapter = null;
    private Button btn_sure = null;
    private Button btn_cancel = null;
    private WheelView timeview = null;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.install_style_dialog);
        btn_sure = (Button) this.findViewById(R.id.time_confirm_btn);
        btn_sure.setOnClickListener(this);
        btn_cancel = (Button) this.findViewById(R.id.time_cancel_btn);
        btn_cancel.setOnClickListener(this);

        date_layout = (LinearLayout) this.findViewById(R.id.time_selelct_layout);
        // The container height is a third of the height field plus 10 pixels; for example, a
        // height of 1920 gives 640 + 10 = 650.
        LinearLayout.LayoutParams lparams_hours = new LinearLayout.LayoutParams(
                width, height / 3 + 10);
        date_layout.setLayoutParams(lparams_hours);

        title_tv = (TextView) this.findViewById(R.id.time_diaolog_title_tv);
        title_tv.setText(title);
        timeview = (WheelView) this.findViewById(R.id.time);

        // With style 1 but no roles, titles stays empty.
        if(style==1){
            if(roles!=null && roles.size()>0){
                titles = new String[roles.size()];
                for(int i=0;i<roles.size();i++){
                    titles[i]=new String(roles.get(i).getTitle());
                }
            }
        }else{
            // 男女
            titles = new String[]{"男","女"};
        }

        OnWheelChangedListener listener = new OnWheelChangedListener() {
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                if (!scrolling) {
                    updateTimes(timeview,titles);
                    // The adapter is rebuilt from the same titles before position is updated.
                    // Position keeps its initial 0 until a change arrives.
                    position = newValue;
                }
            }
        };
        timeview.addChangingListener(listener);

        // Installs the adapter before any change event, so time_adapter is set by the time onClick
        // can run.
        updateTimes(timeview,titles);

        timeview.setVisibleItems(5);
    }

    private void updateTimes(WheelView time,String[] titles) {
        // Built with the one-argument constructor, so the adapter reports a maximum length of 0.
        time_adapter = new LocaWheelAdapter<String>(titles);
        timeview.setAdapter(time_adapter);

        timeview.setCyclic(false);

    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.time_confirm_btn) {
            if (prioListener != null) {
                // getItem returns null when position is outside titles, as with the empty array
                // from style 1 without roles, so the listener may receive null.
                prioListener.refreshTimeUI(time_adapter.getItem(position));
            }
            dismiss();
        } else if (id == R.id.time_cancel_btn) {
            dismiss();
        }

    }

    @Override
    public void dismiss() {
        super.dismiss();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    /**
     * Receives the selected option text, possibly null, when confirm is pressed.
     */
    public interface PrioListener {
        void refreshTimeUI(String string);
    }
}

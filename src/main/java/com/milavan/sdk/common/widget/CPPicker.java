/*
 * A courier-company picker panel with cancel and confirm buttons over a ScrollerNumberPicker. The
 * constructor loads a JSON array of CPInfo, taking the "cpinfo" preference and falling back to the
 * cp_info.json asset when that is empty, then inflates the layout and hands the list to the
 * picker. endSelect records the last index, clamped to the list size. Confirm hides the panel and
 * passes the picker's selected name and code to the CPPickerListener, while cancel only hides.
 * show and hide toggle the isShow flag, and the first draw with a listener set fires onDrawFinish
 * once.
 */
package com.milavan.sdk.common.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import lib.json.parser.JsonParser2;

import com.milavan.sdk.CourierSDK;
import com.milavan.sdk.common.model.CPInfo;
import com.milavan.sdk.common.util.JsonUtil;
import com.milavan.sdk.common.util.MAnimationUtil;
import com.milavan.sdk.user.R;

import java.util.List;

/**
 * 快递公司选择控件
 *
 */
public class CPPicker extends LinearLayout {


    public static final String CP_INFO_ITEMS = "cp_info";
    /**
     * Builds the asset name "cp_info.json" used as the fallback source.
     */
    public static final String CP_INFO_ITEMS_CONFIG = CP_INFO_ITEMS + ".json";

    public ScrollerNumberPicker cpPicker;
    public TextView btCancle, btConfirm;
    public TextView btTitle;
    /**
     * -1 means no selection has ended yet; endSelect overwrites it.
     */
    public int tempCPIndex = -1;
    /**
     * Cleared only when a draw happens with a listener set, so a listener attached after the first
     * draw still gets onDrawFinish on the next draw.
     */
    public boolean isFirstDraw = true;

    /**
     * Starts true, so show() on a new picker returns without animating until hide() has run.
     */
    public boolean isShow = true;

    // 快递公司信息
    public List<CPInfo> cpDataList;

    /**
     * 动画工具
     */
    public MAnimationUtil mAnimationUtil;

    /**
     * 快递公司选择监听接口
     */
    public CPPickerListener mCPPickerListener;

    private void getaddressinfo() {

        // A missing key or empty stored value sends loading to the bundled asset file.
        String configJson = CourierSDK.instance().preferences().getString("cpinfo", "");

        if (TextUtils.isEmpty(configJson)) {
            configJson = JsonUtil.getInstance(getContext()).getJsonFromAssetFile(CP_INFO_ITEMS_CONFIG);
        }

        cpDataList = JsonParser2.parseArray(configJson, CPInfo.class);
    }

    public CPPicker(Context context) {
        this(context, null);
    }

    public CPPicker(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    @SuppressLint("NewApi")
    public CPPicker(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // ViewGroups skip onDraw by default; without this onDrawFinish would never fire.
        setWillNotDraw(false);
        mAnimationUtil = new MAnimationUtil(context);
        // The data must be loaded before initView, which feeds cpDataList to the picker.
        getaddressinfo();


        initView();

    }

    private void initView() {
        LayoutInflater.from(getContext()).inflate(R.layout.cn_cp_picker, this);
        btCancle = (TextView) findViewById(R.id.cp_picker_cancle);
        btConfirm = (TextView) findViewById(R.id.cp_picker_confirm);
        btTitle = (TextView) findViewById(R.id.cp_picker_title);

        cpPicker = (ScrollerNumberPicker) findViewById(R.id.cn_cp);
        cpPicker.setOnSelectListener(new ScrollerNumberPicker.OnSelectListener() {
            @Override
            public void selecting(int id, String text) {
            }

            @Override
            public void endSelect(int id, String text) {
                // Null or empty text ends the selection without changing tempCPIndex.
                if (text == null || text.equals(""))
                    return;

                if (tempCPIndex != id) {
                    Integer r = cpPicker.getListSize();
                    // Clamps an index past the end, e.g. list size 5 and id 7 moves the picker to
                    // 4 and records 4.
                    if (id >= r) {
                        cpPicker.setDefault(r - 1);
                        id = r - 1;
                    }
                }
                tempCPIndex = id;
            }

        });

        btCancle.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel hides the panel without notifying the listener.
                hide();
            }
        });

        btConfirm.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Hiding first, then reporting, which reads the picker's current selection rather
                // than tempCPIndex.
                hide();
                postCPPickEvent();
            }
        });

        // An empty listener still makes the title clickable, so taps on it are consumed rather
        // than reaching views underneath.
        btTitle.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

        // A null list leaves the picker without data.
        if (cpDataList != null) {
            cpPicker.setData(cpDataList);

        }
    }

    /**
     * Runs initView after XML inflation only if the constructor has not already inflated the
     * layout and bound the listeners and data.
     */
    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        if (cpPicker == null) {
            initView();
        }
    }

    /**
     * @Title: postCPPickEvent
     * @Description: 发送快递公司选择事件
     */
    private void postCPPickEvent() {
        if (mCPPickerListener != null) {
            mCPPickerListener.selected(cpPicker.getSelectedText(), cpPicker.getSelectedCode());
        }
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (isFirstDraw && mCPPickerListener != null) {
            isFirstDraw = false;
            mCPPickerListener.onDrawFinish();
        }
    }

    /**
     * 快递公司选择监听接口
     */
    public interface CPPickerListener {
        void selected(String cpName, String cpCode);

        void onDrawFinish();
    }

    /**
     * @param mCPPickerListener the mCPPickerListener to set
     */
    public void setCPPickerListener(CPPickerListener mCPPickerListener) {
        this.mCPPickerListener = mCPPickerListener;
    }

    public void show() {
        // Returns when already shown or when there is no animation helper.
        if (mAnimationUtil == null || isShow) {
            return;
        }
        // Below API 11 the panel just becomes visible; from API 11 the animation helper brings it
        // back.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
            setVisibility(View.VISIBLE);
        } else {
            mAnimationUtil.animateBack(CPPicker.this);
        }
        // The flag flips at once, even while an animation may still be running.
        isShow = true;
    }

    public void hide() {
        if (mAnimationUtil == null || !isShow) {
            return;
        }
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
            setVisibility(View.INVISIBLE);
        } else {
            mAnimationUtil.animateHide(CPPicker.this);
        }
        isShow = false;
    }

    /**
     * 获取是否显示
     */
    public boolean isShow() {
        return isShow;
    }

    public List<CPInfo> getCpDataList() {
        return cpDataList;
    }
}

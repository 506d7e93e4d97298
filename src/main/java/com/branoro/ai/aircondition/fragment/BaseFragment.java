/*
 * Base for these fragments. It reads arguments into mParam1 and mParam2, prepares an
 * initialization ProgressDialog, and offers toast and navigation helpers plus a FragmentTabManager
 * holder. updateView cascades through nested child fragments, onDetach clears the support
 * library's child fragment manager by reflection, and onLowMemory forwards to Glide. Two helpers
 * extract a model code from a serial number and build a fixed-length, checksummed byte frame.
 */
package com.branoro.ai.aircondition.fragment;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.branoro.ai.aircondition.common.FragmentTabManager;
import com.branoro.ai.aircondition.common.IBaseAction;
import com.branoro.residential.R;

import java.lang.reflect.Field;

/**
 * Use the {@link BaseFragment#newInstance} factory method to
 * create an instance of this fragment.
 */
public class BaseFragment extends Fragment implements IBaseAction {

    public static final String ARG_PARAM1 = "param1";
    public static final String ARG_PARAM2 = "param2";
    public static final String ARG_PARAM3 = "param3";
    public String mParam1;
    public String mParam2;

    private ProgressDialog mInitDialog;
    /**
     * Set only through setManager; nothing in this class reads it.
     */
    private FragmentTabManager mManager;

    public static BaseFragment newInstance(String param1, String param2) {
        BaseFragment fragment = new BaseFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    public BaseFragment() {
        // Required empty public constructor

    }

    /**
     * ARG_PARAM1 is read as an Object and kept only if it is a String, so a non-String value there
     * leaves mParam1 null instead of failing; ARG_PARAM2 uses getString. Any exception is
     * swallowed and the params stay null. initDialog runs last, once the fragment has a context.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            try {
                Object object = getArguments().get(ARG_PARAM1);
                if (object instanceof String) {
                    mParam1 = (String) object;
                }
                mParam2 = getArguments().getString(ARG_PARAM2);
            } catch (Exception e) {

            }

        }
        initDialog();
    }

    @Override
    public void initView() {

    }

    @Override
    public void loadData() {

    }

    @Override
    public void refresh() {

    }

    @Override
    public void showToast(String msg) {
        Toast.makeText(getContext(), msg, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void showToast(int textId) {
        Toast.makeText(getContext(), textId, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void postShowToast(final String text) {
        // runOnUiThread runs the toast at once when already on the UI thread and posts it
        // otherwise. getActivity must be non-null, so calling this after detach throws
        // NullPointerException.
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                showToast(text);
            }
        });
    }

    @Override
    public void postShowToast(final int textId) {
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                showToast(textId);
            }
        });
    }

    @Override
    public void printLog(String log) {
        // Uses a fixed tag. The two-argument overload has an empty body, so nothing is written.
        printLog("MIDEA", log);
    }

    @Override
    public void printLog(String tag, String log) {

    }



    /**
     * Builds the dialog but does not show it; callers reach it through getInitDialog. Only touches
     * outside are disabled from cancelling it, so the dialog's default cancelable setting still
     * applies.
     */
    protected void initDialog() {
        mInitDialog = new ProgressDialog(getContext());
        mInitDialog.setMessage("正在初始化…");
        mInitDialog.setCanceledOnTouchOutside(false);
    }

    /**
     * Walks the child fragments depth-first and calls updateView on each BaseFragment child, which
     * repeats the walk for its own children. A subclass that only adds an updateView(boolean)
     * overload, as the fourth config step does, gets this no-argument version instead.
     */
    public void updateView() {
        if (getChildFragmentManager() != null) {
            if (getChildFragmentManager().getFragments() != null) {
                for (Fragment fragment : getChildFragmentManager().getFragments()) {
                    if (fragment instanceof BaseFragment)
                        ((BaseFragment) fragment).updateView();
                }
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_base_fragmetn, container, false);
    }

    public String getToken() {
        return "";
    }

    /**
     * Uses the host activity as the Intent's context, so it needs the fragment to be attached.
     */
    public void navigate(Class clazz) {
        Intent intent = new Intent(getActivity(), clazz);
        navigate(intent);
    }

    /**
     * After the normal detach, reflection sets the support Fragment's private
     * mChildFragmentManager to null, so a new child manager is built the next time one is
     * requested. If the field is missing or inaccessible, the exception is ignored and detach
     * completes as usual.
     */
    @Override
    public void onDetach() {
        super.onDetach();
        try {
            Field childFragmentManager = Fragment.class.getDeclaredField("mChildFragmentManager");
            childFragmentManager.setAccessible(true);
            childFragmentManager.set(this, null);
        } catch (Exception e) {
        }
    }

    public void navigate(Intent intent) {
        startActivity(intent);
    }

    public FragmentTabManager getManager() {
        return mManager;
    }

    public void setManager(FragmentTabManager mManager) {
        this.mManager = mManager;
    }

    public String getParam1() {
        return mParam1;
    }

    public void setParam1(String param1) {
        mParam1 = param1;
    }

    public String getParam2() {
        return mParam2;
    }

    public void setParam2(String param2) {
        mParam2 = param2;
    }

    public ProgressDialog getInitDialog() {
        return mInitDialog;
    }

    public void setInitDialog(ProgressDialog initDialog) {
        mInitDialog = initDialog;
    }

    /**
     * 根据序列号获取设备型号
     *
     * @return 设备型号
     */
    public String getApplianceModel(String deviceSN) {
        // A 32-character serial yields the five characters at indices 12 to 16; any other length
        // yields those at indices 6 to 10. Example: a 22-character serial returns substring(6,
        // 11). A serial under 11 characters throws StringIndexOutOfBoundsException.
        return deviceSN.length() == 32 ? deviceSN.substring(12, 17) : deviceSN.substring(6, 11);
    }

    /**
     * Builds a 31-byte frame: byte 1 holds 30 (the length minus one), byte 2 the low eight bits of
     * type, bytes 8 and 9 fixed values, and every other byte zero. The final byte makes bytes 1
     * through 30 sum to zero modulo 256. With type 0 the sum is 30 + 3 + (byte) 0xA0 = 30 + 3 - 96
     * = -63, so byte 30 becomes 63.
     */
    public byte[] getData(int type) {
        byte[] sendbytes = new byte[31];
        sendbytes[0] = (byte) 0xAA;
        sendbytes[1] = (byte) (sendbytes.length - 1);
        sendbytes[2] = (byte) type;
        sendbytes[7] = 0;
        sendbytes[8] = 3;
        sendbytes[9] = (byte) 0xA0;
        byte sum = 0;
        // Skips byte 0 and the checksum slot itself; byte arithmetic wraps, so the sum stays
        // modulo 256.
        for (int i = 1; i < sendbytes.length - 1; i++) {
            sum += sendbytes[i];
        }
        sendbytes[sendbytes.length - 1] = (byte) -sum;
        return sendbytes;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        // Any exception from Glide is ignored; for example, Glide.with throws when the fragment is
        // no longer attached to an activity.
        try {
            Glide.with(this).onLowMemory();
        } catch(Exception e){

        }
    }
}

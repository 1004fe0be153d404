/*
 * Collects console logging, toast and dialog helpers. Mylog writes to standard output between dash
 * markers, and the toast helpers show short, long or centered custom-layout toasts.
 * ToastShowDialog shows a one-button alert whose button listener is empty. ToasttoJuBaoDialog
 * builds an action sheet from the report types returned by the application instance and hands the
 * chosen type's id to a callback.
 */
package com.ixralia.qinxin.util;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.ixralia.qinxin.R;
import com.ixralia.qinxin.bean.AllReportType;
import com.ixralia.qinxin.common.SzApplication;
import com.ixralia.qinxin.dialog.widget.ActionSheetDialog;
import com.ixralia.qinxin.dialog.widget.ActionSheetDialog.OnSheetItemClickListener;
import com.ixralia.qinxin.dialog.widget.ActionSheetDialog.SheetItemColor;
import com.ixralia.qinxin.dialog.widget.AlertDialog;

import java.util.ArrayList;

/**
 * 调试工具类
 */
public class LogUtil {
    
    /**
     * 打印调试信息
     * @param Tag
     * @param str
     */
    public static void  Mylog(String Tag,String str)
    {
        System.out.println("------"+Tag+"------" + str);
    }
    
    public static void  Mylog(String str)
    {
        System.out.println("----"+str);
    }
    
    public static void ToastShowDialog(Context context,String content)
    {
    	new AlertDialog(context).builder().setTitle("提示").setMsg(content).setPositiveButton("确定", new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
			}
		}).show();
    	
    	
    }
    /**
     * Callback for the report sheet; it receives the id of the chosen AllReportType.
     */
    public static interface GetJuBaoInterface
    {
        public void setJuBao(String id);
    }
    public static void ToasttoJuBaoDialog(Context context,final GetJuBaoInterface juBaoInterface)
    {    	
    	final ArrayList<AllReportType> allReportTypes = SzApplication.getInstance().getAllReportTypes();
    	// When the list is empty, five default types with ids "1" to "5" are added to it before
    	// the sheet is built.
    	if(allReportTypes.size()<1)
    	{
    		allReportTypes.add(new AllReportType("色情","1"));
    		allReportTypes.add(new AllReportType("欺诈","2"));
    		allReportTypes.add(new AllReportType("骚扰","3"));
    		allReportTypes.add(new AllReportType("侵权","4"));
    		allReportTypes.add(new AllReportType("其它","5"));
    	}
    	
    	ActionSheetDialog ad = new ActionSheetDialog(context).builder();
    	ad.setCancelable(false).setCanceledOnTouchOutside(false).setTitle("举报");
    	for (int i = 0; i < allReportTypes.size(); i++) {
	    	ad.addSheetItem(allReportTypes.get(i).getReportTypeName(), SheetItemColor.Black, new OnSheetItemClickListener() {
				
				@Override
				public void onClick(int which) {
					// The sheet's which value is used as an index into allReportTypes, so it must
					// count items from 0 in the order the loop added them.
					juBaoInterface.setJuBao(allReportTypes.get(which).getId());
				}
			});
    	}
    	ad.show();
    }
    
    /**
     * Toast显示
     * @param context 上下文对象
     * @param str 显示消息
     */
    public static void ToastShow(Context context,String str)
    {
        Toast.makeText(context, str, Toast.LENGTH_SHORT).show();
    }
    
    /**
     * 自定义Toast
     * @param context 上下文
     * @param str 提示原因
     */
    public static void MyToastShow(Context context,String str)
    {
    	// The item_mytoast layout must contain a TextView with id mytoast_tv; otherwise
    	// findViewById returns null and setText throws.
    	View view = LayoutInflater.from(context).inflate(R.layout.item_mytoast, null);
    	TextView mytoast_tv = (TextView)view.findViewById(R.id.mytoast_tv);
    	mytoast_tv.setText(str);
    	
    	Toast to=new Toast(context);
    	to.setGravity(Gravity.CENTER, 0, 0);
    	to.setDuration(Toast.LENGTH_SHORT);
    	to.setView(view);  //自定义View
    	to.show();
    }
    
    /**
     * Toast显示较长文本
     * @param context 上下文对象
     * @param str 显示信息
     */
    public static void ToastShowLong(Context context,String str)
    {
        Toast.makeText(context, str, Toast.LENGTH_LONG).show();
    }

}

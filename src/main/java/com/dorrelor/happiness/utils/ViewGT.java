/*
 * Starts the app's screens from any Context, one static method per target activity. Each builds an
 * explicit Intent, attaches any data under a key from IntentKey, and calls startActivity; all but
 * goToPlayPage return without action when the context is null.
 */
package com.dorrelor.happiness.utils;

import android.content.Context;
import android.content.Intent;

import com.dorrelor.happiness.MainActivity;
import com.dorrelor.happiness.activity.ArticlesDetialActivity;
import com.dorrelor.happiness.activity.EditUserInfo;
import com.dorrelor.happiness.activity.FullTextActivity;
import com.dorrelor.happiness.activity.InviteFamilyActivity;
import com.dorrelor.happiness.activity.LoginActivity;
import com.dorrelor.happiness.activity.PlayVideo_Activity;
import com.dorrelor.happiness.result.DataTimeLine;
import com.dorrelor.happiness.result.FamilyPersonResult;

public class ViewGT {

	public static void gotoLoginActivity(Context context){
			if (context != null) {
				Intent intent = new Intent(context,LoginActivity.class);
				context.startActivity(intent);
			}
	}


	public static void gotoEditUserInfoActivity(Context context,FamilyPersonResult currentPerson){
			if (context != null) {
				Intent intent = new Intent(context,EditUserInfo.class);
				// FamilyPersonResult must be a Serializable or Parcelable type, as putExtra takes
				// no other object types.
				intent.putExtra(IntentKey.FAMILY_PERSON_LIST,currentPerson);
				context.startActivity(intent);
			}
	}

	public static void goToPlayPage(Context context, DataTimeLine currentArticle){
			// Guards on the article rather than the context; a null article starts nothing.
			if (currentArticle != null ) {
				Intent intent = new Intent();
				intent.putExtra(IntentKey.GOTO_PLAY_PAGE, currentArticle);
				intent.setClass(context, PlayVideo_Activity.class);
				context.startActivity(intent);
			}
	}

	public static void gotoDetialActivity(Context context, String id, boolean isFamilyGroup) {
			if (context != null) {
				Intent intent = new Intent(context, ArticlesDetialActivity.class);
				intent.putExtra(IntentKey.ATERTICEL_DETIALID, id);
				// The boolean goes under GO_PAGE and the id under ATERTICEL_DETIALID; the id may
				// be null.
				intent.putExtra(IntentKey.GO_PAGE,isFamilyGroup);
				context.startActivity(intent);
			}
	}

	public static void gotoLookFullActivity(Context context,String messageContent){
			if (context != null) {
				Intent intent = new Intent(context, FullTextActivity.class);
				// The full text travels as a String extra under GO_LOOKFULL_ACTIVITY for
				// FullTextActivity to read.
				intent.putExtra(IntentKey.GO_LOOKFULL_ACTIVITY, messageContent);
				context.startActivity(intent);
			}
	}

	public static void gotoMainActivity(Context context)
	{
			if (context != null) {
				Intent intent = new Intent(context,MainActivity.class);
				context.startActivity(intent);
			}
	}


	public static void gotoFamilyActivity(Context context)
	{
		if (context != null) {
			Intent intent = new Intent(context,InviteFamilyActivity.class);
			context.startActivity(intent);
		}
	}

}

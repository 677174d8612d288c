/*
 * Loads images into ImageViews through one shared static Glide RequestManager, which init must set
 * before any load method runs, or the load throws a NullPointerException. Each method builds a
 * single request from a URL string or a File, picks placeholder and error drawables, an optional
 * circle or rounded-corner transformation and a disk cache strategy, then binds the result to the
 * view. The methods differ only in which of those options they set.
 */
package com.dorrelor.keephappylibliy.widget.imageutil;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.dorrelor.keephappylibliy.R;
import com.dorrelor.keephappylibliy.widget.glide.GlideCircleTransform;
import com.dorrelor.keephappylibliy.widget.glide.GlideRoundTransform;

import java.io.File;

public class GlideUtils {
	
	/**
	 * Bound to whatever Context init received; every load method uses it, so their requests follow
	 * that context's lifecycle.
	 */
	public static RequestManager glide;
	public static void init(Context context){
		glide = Glide.with(context);// 上下文
	}

	/**加载圆角图片***/
	public static void loadRoundTransForm(ImageView iv, String url,int round){
		// Prepending "" turns a null url into the text "null", which then fails like any bad
		// address, so the error drawable is shown.
		glide.load(""+url) // 设置绑定url
			.transform(new BitmapTransformation[]{new GlideRoundTransform(iv.getContext(),round)})// 圆角变换
			.diskCacheStrategy(DiskCacheStrategy.ALL)// 缓存所有大小形状
			.placeholder(R.drawable.ic_launcher)// 设置占位符
			.error(R.drawable.ic_launcher)// 设置失败显示样式
			.into(iv);// 设置绑定imageview
	}

	public static void loadCircleTransForm(ImageView iv,String url){
		glide.load(""+url) // 设置绑定url
				.transform(new BitmapTransformation[]{new GlideCircleTransform(iv.getContext())})// 圆形变换
				.diskCacheStrategy(DiskCacheStrategy.ALL)// 缓存所有大小形状
				.placeholder(R.drawable.ic_launcher)// 设置占位符
				.error(R.drawable.ic_launcher)// 设置失败显示样式
				.into(iv);// 设置绑定imageview

	}

	public static void loadCircle(ImageView iv,String url){
		glide.load(""+url) // 设置绑定url
				.transform(new BitmapTransformation[]{new GlideCircleTransform(iv.getContext())})// 圆形变换
				.diskCacheStrategy(DiskCacheStrategy.ALL)// 缓存所有大小形状
				.placeholder(R.drawable.nopicket)// 设置占位符
				.error(R.drawable.nopicket)// 设置失败显示样式
				.into(iv);// 设置绑定imageview

	}

	public static void loadFamilyCircle(ImageView iv,String url){
		glide.load(""+url) // 设置绑定url
				.transform(new BitmapTransformation[]{new GlideCircleTransform(iv.getContext())})// 圆形变换
				.diskCacheStrategy(DiskCacheStrategy.ALL)// 缓存所有大小形状
				.placeholder(R.drawable.familyicon)// 设置占位符
				.error(R.drawable.familyicon)// 设置失败显示样式
				.into(iv);// 设置绑定imageview

	}

	/**
	 * Same circle load with a caller-chosen placeholder and error resource; no disk cache strategy
	 * is set here, so Glide's default applies.
	 */
	public static void loadCircleTransForm(ImageView iv,String url,int res){
		glide.load(""+url) // 设置绑定url
				.transform(new BitmapTransformation[]{new GlideCircleTransform(iv.getContext())})// 圆形变换
				.placeholder(res)// 设置占位符
				.error(res)// 设置失败显示样式
				.into(iv);// 设置绑定imageview

	}



	/**加载gif***/
	public static void loadGif(ImageView iv, String url){
		glide.load(""+url) // 设置绑定url
			.placeholder(R.drawable.ic_launcher)// 设置占位符
			.error(R.drawable.ic_launcher)// 设置失败显示样式
			.into(iv);// 设置绑定imageview
	}

	/***先显示10%大小的缩略图，再显示原图***/
	public static void loadDefault(ImageView iv, String url) {
		// thumbnail(0.1f) requests the same image at a tenth of the target size alongside the full
		// one; with override(800,800) that is about 80x80. dontTransform stops the ImageView scale
		// type from adding a crop or fit.
		glide.load(""+url) // 设置绑定url
			.thumbnail(0.1f) // 缩略图为原图的10%
			.dontAnimate()// 设置不做动画
			.dontTransform()
			.override(800,800)//设置缩放大小
			.placeholder(R.drawable.ic_launcher)// 设置占位符
			.error(R.drawable.ic_launcher)// 设置失败显示样式
			.into(iv);// 设置绑定imageview
	}
	/**
	 * Unlike loadDefault, sets no size limit, placeholder or error drawable, and keeps Glide's
	 * default transformation.
	 */
	public static void loadDefaultFimaily(ImageView iv, String url) {
		glide.load(""+url) // 设置绑定url
				.diskCacheStrategy(DiskCacheStrategy.ALL)// 缓存所有大小形状
				.thumbnail(0.1f) // 缩略图为原图的10%
				.dontAnimate()// 设置不做动画
				.into(iv);// 设置绑定imageview
	}
	public static void loadDefault(ImageView iv, File file) {
		glide.load(file) // 设置绑定文件
				.thumbnail(0.1f) // 缩略图为原图的10%
				.dontAnimate()// 设置不做动画
				.dontTransform()
				.override(800,800)//设置缩放大小
				.placeholder(R.drawable.ic_launcher)// 设置占位符
				.error(R.drawable.ic_launcher)// 设置失败显示样式
				.into(iv);// 设置绑定imageview
	}
	/**
	 * Passes url as is, without the "" prefix the other methods add.
	 */
	public static void loadDefaultGameList(ImageView iv, String url) {
		glide.load(url) // 设置绑定url
				.thumbnail(0.1f) // 缩略图为原图的10%
				.dontAnimate()// 设置不做动画
				.dontTransform()
				.into(iv);// 设置绑定imageview
	}
}

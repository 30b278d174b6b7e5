/*
 * Supplies the level gallery with one item per map script from GameManager, inflating or reusing a
 * picture-and-name view for each position. Item and id are the position itself. Decoded pictures
 * are cached per position in an array sized when the adapter is built, so the cache covers only
 * the maps known at construction.
 */
package com.brarotra.flightcontrol.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.brarotra.flightcontrol.game.GameManager;
import com.brarotra.flightcontrol.maps.MapScript;
import com.brarotra.flightdirector.R;

/**
 * The maps of the level selector's gallery, in the order of GameManager.getMapScripts(): each
 * its picture and name.
 */
public class ImageAdapter extends BaseAdapter
{
	private final Context context;
	private final int itemBackground;
	private final BitmapDrawable[] drawables;

	public ImageAdapter(Context context)
	{
		this.context = context;
		// Reads the theme's gallery item background once; recycle hands the TypedArray back and
		// must come after the read.
		TypedArray attributes = context.obtainStyledAttributes(R.styleable.Gallery);
		itemBackground = attributes.getResourceId(R.styleable.Gallery_android_galleryItemBackground, 0);
		attributes.recycle();
		// getCount is called here, so the map scripts must already be available from GameManager
		// when the adapter is built.
		drawables = new BitmapDrawable[getCount()];
	}

	@Override
	public int getCount()
	{
		return GameManager.getInstance().getMapScripts().length;
	}

	@Override
	public Object getItem(int position)
	{
		return position;
	}

	@Override
	public long getItemId(int position)
	{
		return position;
	}

	/**
	 * The map's picture, decoded once.
	 */
	public BitmapDrawable getBitmapDrawable(int position, int resourceId)
	{
		// Keyed by position, not resource id: resourceId is used only on the first call for a
		// position, and later calls return the cached drawable.
		if (drawables[position] == null)
			drawables[position] = new BitmapDrawable(context.getResources(), BitmapFactory.decodeResource(context.getResources(), resourceId));
		return drawables[position];
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		// A recycled view still shows its previous map, so its image, text and background are all
		// set again below.
		View view = convertView != null ? convertView : LayoutInflater.from(context).inflate(R.layout.textimage, parent, false);
		MapScript mapScript = GameManager.getInstance().getMapScripts()[position];
		((ImageView)view.findViewById(R.id.textimage_image)).setImageDrawable(getBitmapDrawable(position, mapScript.getResourceId()));
		((TextView)view.findViewById(R.id.textimage_text)).setText(mapScript.getMapName());
		view.setBackgroundResource(itemBackground);
		return view;
	}
}

/*
 * Feeds a ListView with DavFileEntry rows showing name, modified time and size label, plus a
 * folder or file icon or, for images, a thumbnail taken from ImageLoader's memory cache or loaded
 * in the background. Taps on a row and on its action area go to ItemClickListener and
 * PositionClickListener, which share lastClickTime to drop repeated taps and report to the
 * FileSelectListener given to setListener. selectedPosition, set through select, tints the
 * selected row green and decides whether action areas show. RefreshHandler and ListRefreshThread
 * read scrollState and loader here to hold back refreshes while the list scrolls.
 */
package com.pritanor.tv.filebrowser;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.pritanor.tv.common.FileUtils;
import com.pritanor.tv.common.ImageLoader;
import com.pritanor.tv.common.MemoryCache;
import com.pritanor.tv.common.PhotoToLoad;
import com.pritanor.tv.common.PhotosLoader;
import com.pritanor.tv.common.ToastUtil;
import com.pritanor.tv.main.R;

import java.lang.ref.SoftReference;
import java.util.ArrayList;

public  final class FileListAdapter extends BaseAdapter
{
	ArrayList items = new ArrayList();
	private Context context;
	
	private ImageLoader imageLoader; 
	private ListView listView; 

	/**
	 * -1 means no row is selected; while it stays negative, every row except position 0 shows its
	 * action area.
	 */
	private int selectedPosition = -1;
	private boolean hideActions = false;
	private int pendingPosition = -1;
	private int lastPosition = -1;
	private int anchorPosition = -1;
	/**
	 * RefreshHandler and ListRefreshThread treat 0 as idle; any other value delays redraws and
	 * wakes.
	 */
	int scrollState = 0;
	/**
	 * These match the what codes RefreshHandler handles: 2 redraws the list and 3 wakes the
	 * loader.
	 */
	private final int refreshMessage = 2;
	private final int wakeMessage = 3; 
	
	public  ListRefreshThread loader;
	/**
	 * The no-argument Handler constructor binds to the constructing thread's Looper, so the
	 * adapter must be created on a thread that has one.
	 */
	Handler refreshHandler = new RefreshHandler(this);
	
	private final int unusedLimit = 7;
	
	/**
	 * Both click listeners call this without a null check, so it must be set before the first tap.
	 */
	FileSelectListener listener;
		
	public FileListAdapter(Context context,ListView listView)
	{
		this.context = context;
		this.listView = listView;
		imageLoader=new ImageLoader(context);
	}	
	
    /**
     * setSelection moves the list in either case, but only with isCentPosNow true do the highlight
     * and the action visibility change; notifyDataSetChanged then rebinds rows so the change
     * shows.
     */
    public final void select(int position,boolean isCentPosNow)
    {
    	if(isCentPosNow)
    	{
    		selectedPosition = position;
    	}
    	listView.setSelection(position); 
        notifyDataSetChanged();
    }
    public final void setListener(FileSelectListener listener)
    {
        this.listener = listener;
    }
    
    /**
     * The given list is kept as is, not copied, so later changes to that list show up in this
     * adapter.
     */
    public final void setItems(ArrayList items)
    {
    	this.items = items;	
        notifyDataSetChanged();
    }
    public final void setHideActions(boolean hide)
    {
        hideActions = hide;
    }
    public final boolean isHideActions()
    {
        return hideActions;
    }
    public final ArrayList getItems()
    {
        return items;
    }
	
	public final int getCount() {
		return items.size();
	}
	
	public final Object getItem(int position) {
		return items.get(position);
	}
	
	public final long getItemId(int position) {
		return 0;
	}

	/**
	 * Shared by both click listeners: a tap within 700 ms of the previous tap on any row is
	 * ignored but still restarts the window.
	 */
	long lastClickTime;
	/**
	 * On first inflate the child views are looked up once and kept in a ViewHolder tag; a recycled
	 * view reuses that holder and is fully rebound below.
	 */
	public final View getView(int position, View view, ViewGroup parent) 
	{
		ViewHolder holder;
		
		if(view == null)
		{
			holder = new ViewHolder(this);
			view = View.inflate(context, R.layout.file_list_item_tv, null);
			
			holder.itemRow = (LinearLayout) view.findViewById(R.id.file_item_Linear);
			
			holder.actionRow = (LinearLayout) view.findViewById(R.id.view_file_list_linear);
			
			holder.titleView = (TextView) view.findViewById(R.id.file_title);
			holder.timeView = (TextView) view.findViewById(R.id.file_time);
			holder.sizeView = (TextView) view.findViewById(R.id.file_size);
			holder.thumbnail = (ImageView)view.findViewById(R.id.file_Image);
			
			holder.titleView.setTextSize(ToastUtil.adjustTextSize(context, 0));
			holder.timeView.setTextSize(ToastUtil.adjustTextSize(context, -5));		
			holder.sizeView.setTextSize(ToastUtil.adjustTextSize(context, -5));
			
			view.setTag(holder);
		} 
		else
		{
			holder = (ViewHolder)view.getTag();
		}
        // A new listener is made on every bind because a recycled row can now stand for a
        // different position.
        holder.itemRow.setOnClickListener(new ItemClickListener(this, position));			
        String back = context.getResources().getString(R.string.view_text_back); 
       //上一页的动作图标设置(隐藏或显示)
        if(((DavFileEntry) items.get(position)).getName().equals(back))
        {
            holder.actionRow.setVisibility(View.GONE);
        }
        else
        {
            holder.actionRow.setVisibility(View.VISIBLE);
        }
        
        holder.actionRow.setOnClickListener(new PositionClickListener(this, position));
    	// This overrides the back-name check above: the action area shows only while nothing is
    	// selected and the row is not position 0; for example, with selectedPosition 3, row 5
    	// hides it, and hideActions then hides it in every case.
    	if(selectedPosition < 0&&position != 0 ){
    		holder.actionRow.setVisibility(View.VISIBLE);
    	}else {
    		holder.actionRow.setVisibility(View.GONE);
		}
        if(hideActions == true)
        {
            holder.actionRow.setVisibility(View.GONE);
        }
		
        // Set data	
        holder.titleView.setText(((DavFileEntry) items.get(position)).getName());
        holder.timeView.setText(((DavFileEntry) items.get(position)).getModified());
        holder.sizeView.setText(((DavFileEntry) items.get(position)).getSizeLabel());
        
		DavFileEntry nextFile = ((DavFileEntry) items.get(position));
		ImageView thumbView = holder.thumbnail;
		// The file type is worked out from the path, so the back entry's "/" falls to the default
		// branch and shows its back icon.
		switch (FileUtils.getFileType(nextFile.getPath())) {
		case image:
		{
			/**
			 * 图片预览
			 */
			String url = nextFile.getPath();
			// A recycled row's file-type icon would cover a thumbnail set as background.
			thumbView.setImageDrawable(null);
			// Records the url this view now shows, replacing any earlier entry left from a
			// recycled row.
			imageLoader.imageTags.put(thumbView, url);
			MemoryCache memoryCache = imageLoader.memoryCache;
			Bitmap bitmap;
			// A missing key and a soft reference already cleared both leave bitmap null, so both
			// fall through to a fresh load.
			if (!memoryCache.cache.containsKey(url)) {
				bitmap = null;
			} else {
				bitmap = (Bitmap) ((SoftReference) memoryCache.cache.get(url)).get();
			}
			// cached bitmap is shown at once
			if (bitmap != null) {
				if (imageLoader.useImageView) {
					thumbView.setImageBitmap(bitmap);
					break;
				}
				thumbView.setBackgroundDrawable(new BitmapDrawable(bitmap));
				break;
			}
			// otherwise load it in the background and show a placeholder
			PhotoToLoad photoToLoad = new PhotoToLoad(imageLoader, url, thumbView);
			// The load is queued on ImageLoader's executor and runs later; the placeholder below
			// is set at once.
			imageLoader.executor.submit(new PhotosLoader(imageLoader, photoToLoad));
			// useImageView decides whether the image goes in the foreground source or in the
			// background.
			if (imageLoader.useImageView) {
				thumbView.setImageResource(R.drawable.default_pic);
				break;
			}
			thumbView.setBackgroundResource(R.drawable.default_pic);
			break;
		}
        default:
        	// A recycled row no longer stands for a photo, so a pending load leaves it alone.
        	imageLoader.imageTags.remove(thumbView);
        	thumbView.setBackgroundDrawable(null);
        	thumbView.setImageDrawable(nextFile.getIcon());
        	break; 
        }
        DavFileEntry file = (DavFileEntry) items.get(position);
        
        //目录不显示大小和修改时间
        if(file.isDirectory())
        {
            holder.sizeView.setVisibility(View.GONE);
            holder.timeView.setVisibility(View.GONE);
        } else {
        	// A recycled directory row had these hidden, so file rows must show them again.
        	holder.sizeView.setVisibility(View.VISIBLE);
        	holder.timeView.setVisibility(View.VISIBLE);
        	holder.sizeView.setText(file.getSizeLabel());
		}

        //焦点移到时，三个文本的颜色设置为绿色
        if(position == selectedPosition)
        {
            holder.titleView.setTextColor(Color.GREEN);
            holder.timeView.setTextColor(Color.GREEN);
            holder.sizeView.setTextColor(Color.GREEN);
        }
        else
        {
            // Resetting to white clears green left on a recycled row that was once the selected
            // one.
            holder.titleView.setTextColor(Color.WHITE);
            holder.timeView.setTextColor(Color.WHITE);
            holder.sizeView.setTextColor(Color.WHITE);
        }
		return view;
	}
}

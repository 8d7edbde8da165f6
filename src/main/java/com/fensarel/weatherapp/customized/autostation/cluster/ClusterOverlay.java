/*
 * Groups ClusterItem positions into clusters on an AMap and keeps one fading marker per cluster,
 * using two HandlerThreads. After construction, the calculation thread alone changes mClusterItems
 * and mClusters. It rebuilds every cluster or places one new item, then posts the result to the
 * marker thread. The marker thread fades out the old markers and adds new ones. When a camera move
 * ends, the merge distance is recomputed from meters per pixel and a full rebuild is requested,
 * and the mIsCanceled flag stops any rebuild still running. A marker tap passes its cluster's
 * items to the ClusterClickListener, and onDestroy ends the overlay's use by stopping both
 * threads, removing the markers and recycling the cached icons.
 */
package com.fensarel.weatherapp.customized.autostation.cluster;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.util.LruCache;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.TextView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.AMapUtils;
import com.amap.api.maps.model.BitmapDescriptor;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.animation.AlphaAnimation;
import com.fensarel.weatherapp.R;

import java.util.ArrayList;
import java.util.List;

public class ClusterOverlay<T extends ClusterItem> implements AMap.OnCameraChangeListener, AMap.OnMarkerClickListener {
	//线程通信处理
	private Handler mMarkerhandler;
	private Handler mSignClusterHandler;

	//聚合点集合
	private List<Cluster<T>> mClusters;
	//渲染器
	private ClusterRender mClusterRender;
	//地图
	protected AMap mAMap;
	//上下文
	protected Context mContext;
	//聚合元素芮集合
	private List<T> mClusterItems;
	//聚合尺寸
	private int mClusterSize;
	//每像素代表的米数
	private float mPXInMeters;
	//聚合尺寸边长
	private double mClusterDistance;
	//图标线程
	private HandlerThread mMarkerHandlerThread = new HandlerThread("addMarker");
	//聚合运算线程
	private HandlerThread mSignClusterThread = new HandlerThread("calculateCluster");
	//线程同步判断
	private volatile boolean mIsCanceled = false;
	//marker添加动画
	private AlphaAnimation mADDAnimation = new AlphaAnimation(0, 1);
	/**
	 * Markers currently on the map, one per cluster. The marker thread writes this list and
	 * onDestroy reads it, so every access goes through the overlay's synchronized methods.
	 */
	private List<Marker> mAddMarkers = new ArrayList<Marker>();
	//聚合点Marker点击监听
	private ClusterClickListener<T> mClusterClickListener;

	//聚合点图标创建缓存
	private LruCache<Integer, BitmapDescriptor> mLruCache = new LruCache<Integer, BitmapDescriptor>(80) {
		// Recycles the bitmap of every entry that leaves the cache, including through the evictAll
		// in onDestroy, so a descriptor must not be used once its entry is gone. The cache keeps
		// icons for up to 80 distinct cluster counts.
		@Override
		protected void entryRemoved(boolean evicted, Integer key, BitmapDescriptor oldValue, BitmapDescriptor newValue) {
			oldValue.getBitmap().recycle();
		}
	};
	//Marker添加处理
	class MarkerHandler extends Handler {
		static final int ADD_CLUSTER_LIST = 0;
		static final int ADD_SINGLE_CLUSTER = 1;
		static final int UPDATE_SINGLE_CLUSTER = 2;

		MarkerHandler(Looper looper) {
			super(looper);
		}

		@Override
		public void handleMessage(Message message) {
			// Runs on the addMarker thread. message.obj holds either a copied list of clusters or
			// a single cluster, as posted by the calculation thread.
			switch (message.what) {
				//添加聚合点集合的Marker
				case ADD_CLUSTER_LIST:
					List<Cluster<T>> clusters = (List<Cluster<T>>) message.obj;
					addClusterToMap(clusters);
					break;
				//添加单个聚合点的Marker
				case ADD_SINGLE_CLUSTER:
					Cluster<T> cluster = (Cluster<T>) message.obj;
					addSingleClusterToMap(cluster);
					break;
			}
		}
	}

	/**
	 * Copies the current markers and clears mAddMarkers before adding new ones, so the fade-out
	 * listener owns the old set while the list refills. Each old marker fades from alpha 1 to 0,
	 * and MyAnimationListener removes the markers when the animation ends.
	 */
	private synchronized void addClusterToMap(List<Cluster<T>> clusters) {
		ArrayList<Marker> removeMarkers = new ArrayList<>();
		removeMarkers.addAll(mAddMarkers);
		mAddMarkers.clear();
		AlphaAnimation alphaAnimation = new AlphaAnimation(1, 0);
		MyAnimationListener myAnimationListener = new MyAnimationListener(removeMarkers);
		for (Marker marker : removeMarkers) {
			marker.setAnimation(alphaAnimation);
			marker.setAnimationListener(myAnimationListener);
			marker.startAnimation();
		}
		for (Cluster<T> cluster : clusters) {
			addSingleClusterToMap(cluster);
		}
	}

	/**
	 * Records the new marker so that the next full rebuild or onDestroy removes it.
	 */
	private synchronized void addSingleClusterToMap(Cluster<T> cluster) {
		Marker marker = getMarkerFromCluster(cluster);
		marker.setObject(cluster);
		mAddMarkers.add(marker);
	}

	/**
	 * Anchors the icon at (0.5, 0.5) so it is centered on the cluster center. The icon is picked
	 * by item count through the cache, faded in from 0 to 1, and the cluster is stored on the
	 * marker so that onMarkerClick can recover it.
	 */
	public Marker getMarkerFromCluster(Cluster<T> cluster) {
		LatLng latlng = cluster.getCenterLatLng();
		MarkerOptions markerOptions = new MarkerOptions();
		markerOptions.anchor(0.5f, 0.5f)
				.icon(getBitmapDes(cluster.getClusterCount()))
				.position(latlng);
		Marker marker = mAMap.addMarker(markerOptions);
		marker.setAnimation(mADDAnimation);
		marker.setObject(cluster);
		marker.startAnimation();
		return marker;
	}

	class SignClusterHandler extends Handler {
		static final int CALCULATE_CLUSTER = 0;
		static final int CALCULATE_SINGLE_CLUSTER = 1;

		SignClusterHandler(Looper looper) {
			super(looper);
		}

		/**
		 * Runs on the calculateCluster thread, where all later changes to mClusterItems and
		 * mClusters happen. Because of this, appending an item here cannot interleave with a
		 * rebuild that is iterating the same list.
		 */
		public void handleMessage(Message message) {
			switch (message.what) {
				case CALCULATE_CLUSTER:
					calculateClusters();
					break;
				case CALCULATE_SINGLE_CLUSTER:
					T clusterItem = (T) message.obj;
					mClusterItems.add(clusterItem);
					Log.i("yiyi.qi", "calculate single cluster");
					calculateSingleCluster(clusterItem);
					break;
			}
		}
	}

	/**
	 * Places one new item without a full rebuild. With mClusterSize above 0, an item outside the
	 * visible region is kept in mClusterItems but gets no marker until the next rebuild. Otherwise
	 * the item joins the first cluster within mClusterDistance, or a new cluster is created and
	 * sent to the marker thread.
	 */
	private void calculateSingleCluster(T clusterItem) {
		LatLngBounds latLngBounds = mAMap.getProjection().getVisibleRegion().latLngBounds;
		LatLng latLng = clusterItem.getPosition();
		if (mClusterSize > 0 && !latLngBounds.contains(latLng)) {
			return;
		}
		Cluster<T> cluster = getCluster(latLng, mClusters);
		if (cluster != null) {
			cluster.addClusterItem(clusterItem);
			Message message = Message.obtain();
			message.what = MarkerHandler.UPDATE_SINGLE_CLUSTER;
			message.obj = cluster;
			// Drops any pending update before posting a new one 5 ms later, so a burst of items
			// joining existing clusters leaves only one update message queued.
			mMarkerhandler.removeMessages(MarkerHandler.UPDATE_SINGLE_CLUSTER);
			mMarkerhandler.sendMessageDelayed(message, 5);
		} else {
			cluster = new Cluster<T>(latLng);
			mClusters.add(cluster);
			cluster.addClusterItem(clusterItem);
			Message message = Message.obtain();
			message.what = MarkerHandler.ADD_SINGLE_CLUSTER;
			message.obj = cluster;
			mMarkerhandler.sendMessage(message);
		}
	}

	/**
	 * Rebuilds every cluster from scratch. The cancel flag is cleared first so that assignClusters
	 * can stop this loop by setting it again. Items are placed greedily in list order, each
	 * joining the first cluster whose center is closer than mClusterDistance. With mClusterSize 0
	 * that distance is 0, so every item, visible or not, becomes its own cluster.
	 */
	private void calculateClusters() {
		mIsCanceled = false;
		mClusters.clear();
		LatLngBounds visbleBounds = mAMap.getProjection().getVisibleRegion().latLngBounds;
		for (T clusterItem : mClusterItems) {
			if (mIsCanceled) {
				return;
			}
			LatLng latLng = clusterItem.getPosition();
			// A size of 0 includes every item, a positive size keeps only items inside the region
			// visible when the rebuild began, and a negative size includes none.
			if(mClusterSize==0|| mClusterSize>0&& visbleBounds.contains(latLng)){
				Cluster<T> cluster = getCluster(latLng, mClusters);
				if (cluster == null)  {
					cluster = new Cluster<T>(latLng);
					mClusters.add(cluster);
				}
				cluster.addClusterItem(clusterItem);
			}
		}
		// Posts a copy instead of mClusters itself, because this thread clears and refills
		// mClusters on the next rebuild while the marker thread may still be iterating the posted
		// list.
		List<Cluster<T>> cluster = new ArrayList<>();
		cluster.addAll(mClusters);
		Message message = Message.obtain();
		message.what = MarkerHandler.ADD_CLUSTER_LIST;
		message.obj = cluster;
		// Checked again after the loop, so a rebuild cancelled near its end does not post stale
		// clusters.
		if (mIsCanceled) {
			return;
		}
		mMarkerhandler.sendMessage(message);
	}

	/**
	 * Returns the first cluster in list order whose center lies closer than mClusterDistance
	 * meters. At camera zoom 19 or above nothing matches, so every item starts its own cluster.
	 * For example, with a distance of 500 m, an item 300 m from a center joins that cluster, while
	 * one 600 m away does not.
	 */
	private Cluster<T> getCluster(LatLng latLng, List<Cluster<T>> clusterList) {
		for (Cluster<T> cluster : clusterList) {
			LatLng clusterCenter = cluster.getCenterLatLng();
			double distance = AMapUtils.calculateLineDistance(latLng, clusterCenter);
			if (distance < mClusterDistance && mAMap.getCameraPosition().zoom<19) {
				return cluster;
			}
		}
		return null;
	}

	public ClusterOverlay(AMap amap, int clusterSize, Context context) {
		this(amap, null, clusterSize, context);
	}

	/**
	 * Uses the items list as given rather than a copy, and later addClusterItem calls append to it
	 * on the calculation thread. The map, size and distance must be set before initThreadHandler,
	 * and the handlers must exist before assignClusters posts the first rebuild. The camera
	 * listener is registered only for a positive clusterSize, so with 0 the clusters are never
	 * rebuilt and new items arrive only through addClusterItem.
	 */
	public ClusterOverlay(AMap amap, List<T> items, int clusterSize, Context context) {
		mClusterItems = items == null ? new ArrayList<T>() : items;
		mContext = context;
		mClusters = new ArrayList<Cluster<T>>();
		mAMap = amap;
		mClusterSize = clusterSize;
		// For example, 10 m per pixel and a cluster size of 50 px give a merge distance of 500 m.
		mPXInMeters = amap.getScalePerPixel();
		//聚合算法使用的是px，所以这里要把聚合尺寸由px转换成米
		mClusterDistance = mPXInMeters * mClusterSize;
		if (mClusterSize > 0) mAMap.setOnCameraChangeListener(this);
		mAMap.setOnMarkerClickListener(this);
		initThreadHandler();
		assignClusters();
	}

	/**
	 * Callable from any thread. The item is appended and placed on the calculation thread, in
	 * queue order with any pending rebuild.
	 */
	public void addClusterItem(T item) {
		Message message = Message.obtain();
		message.what = SignClusterHandler.CALCULATE_SINGLE_CLUSTER;
		message.obj = item;
		mSignClusterHandler.sendMessage(message);
	}

	/**
	 * Each thread must be started before getLooper, which waits until its looper is ready. Both
	 * HandlerThread objects are created once with the overlay, so the threads that onDestroy quits
	 * are not started again.
	 */
	private void initThreadHandler() {
		mMarkerHandlerThread.start();
		mSignClusterThread.start();
		mMarkerhandler = new MarkerHandler(mMarkerHandlerThread.getLooper());
		mSignClusterHandler = new SignClusterHandler(mSignClusterThread.getLooper());
	}

	/**
	 * Sets the cancel flag so a running rebuild stops at its next item, then removes any queued
	 * rebuild and queues a single fresh one. Rapid camera moves therefore lead to one
	 * recalculation.
	 */
	private void assignClusters() {
		mIsCanceled = true;
		mSignClusterHandler.removeMessages(SignClusterHandler.CALCULATE_CLUSTER);
		mSignClusterHandler.sendEmptyMessage(SignClusterHandler.CALCULATE_CLUSTER);
	}

	/**
	 * Builds one icon per distinct item count and caches it. A count of 1 shows only the
	 * background, and higher counts show the number in 15sp black text. The background comes from
	 * the ClusterRender when it returns a drawable for that count, and from R.drawable.wind_east
	 * otherwise.
	 */
	private BitmapDescriptor getBitmapDes(int num) {
		//从Lrucache内读Bitmap
		BitmapDescriptor bitmapDescriptor = mLruCache.get(num);
		if (bitmapDescriptor == null) {
			TextView textView = new TextView(mContext);
			if (num > 1) {
				//设置要显示的数字内容
				String tile = String.valueOf(num);
				textView.setText(tile);
			}
			//设置字体大小
			textView.setGravity(Gravity.CENTER);
			textView.setTextColor(Color.BLACK);
			textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
			//给TextView设置背景
			if (mClusterRender != null && mClusterRender.getDrawAble(num) != null) {
				textView.setBackgroundDrawable(mClusterRender.getDrawAble(num));
			} else {
				textView.setBackgroundResource(R.drawable.wind_east);
			}
			//使用这种方法可以直接把TextView变成BitmapDescriptor
			bitmapDescriptor = BitmapDescriptorFactory.fromView(textView);
			//存入lrucache缓存
			mLruCache.put(num, bitmapDescriptor);
		}
		return bitmapDescriptor;
	}

	@Override
	public void onCameraChange(CameraPosition cameraPosition) {

	}

	//地图放大重新聚合
	@Override
	public void onCameraChangeFinish(CameraPosition cameraPosition) {
		// Meters per pixel change with zoom, so the merge distance is recomputed before the
		// rebuild is requested.
		mPXInMeters = mAMap.getScalePerPixel();
		mClusterDistance = mPXInMeters * mClusterSize;
		assignClusters();
	}

	//设置自定义渲染
	public void setClusterRenderer(ClusterRender render) {
		mClusterRender = render;
	}

	@Override
	public boolean onMarkerClick(Marker marker) {
		//marker是点聚合的Cluster中的中心点
		if (mClusterClickListener == null) {
			return true;
		}
		Cluster<T> cluster = (Cluster<T>) marker.getObject();
		// A marker with no attached object returns false, so the map's default click handling
		// applies to it.
		if (cluster != null) {
			mClusterClickListener.onClick(marker, cluster.getClusterItems());
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Cancels any rebuild, drops queued messages on both threads, quits the threads and removes
	 * every marker. evictAll then recycles all cached icon bitmaps through entryRemoved. The
	 * method is synchronized with the marker methods so the marker list is not changed while it is
	 * being cleared.
	 */
	public synchronized void onDestroy() {
		mIsCanceled = true;
		mSignClusterHandler.removeCallbacksAndMessages(null);
		mMarkerhandler.removeCallbacksAndMessages(null);
		mSignClusterThread.quit();
		mMarkerHandlerThread.quit();
		for (Marker marker : mAddMarkers) {
			marker.remove();
		}
		mAddMarkers.clear();
		mLruCache.evictAll();

	}

	public void setOnClusterClickListener(ClusterClickListener<T> clusterClickListener) {
		mClusterClickListener = clusterClickListener;
	}

	/**
	 * Replaces the marker's icon with the cached one for the cluster's current item count.
	 */
	protected void updateCluster(Cluster<T> cluster) {
		Marker marker = cluster.getMarker();
		BitmapDescriptor beforeBitmapDes = getBitmapDes(cluster.getClusterCount());
		marker.setIcon(beforeBitmapDes);
	}

	/**
	 * One instance is shared by all markers faded out in a pass. When the animation ends it
	 * removes every marker in its list and empties the list, so any later call finds nothing left
	 * to remove.
	 */
	class MyAnimationListener implements com.amap.api.maps.model.animation.Animation.AnimationListener {
		private List<Marker> mRemoveMarkers;
		MyAnimationListener(List<Marker> markers) {
			mRemoveMarkers = markers;
		}
		@Override
		public void onAnimationStart() {
		}

		@Override
		public void onAnimationEnd() {
			for (Marker marker : mRemoveMarkers) {
				marker.remove();
			}
			mRemoveMarkers.clear();
		}
	}
}

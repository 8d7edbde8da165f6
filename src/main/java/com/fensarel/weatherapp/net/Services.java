/*
 * Hands out one Retrofit proxy per service interface, creating it on first request and keeping it
 * in a static field for the process's lifetime. All sixteen getters build through
 * RetrofitUtil.getService, so they share its base URL and Gson rules; none uses getJimuService.
 * The interceptor reads the server property per request, so a cached proxy still follows later
 * changes to it.
 */
package com.fensarel.weatherapp.net;

import com.fensarel.weatherapp.net.api.AlbumService;
import com.fensarel.weatherapp.net.api.AqiService;
import com.fensarel.weatherapp.net.api.CurrentService;
import com.fensarel.weatherapp.net.api.DocumentService;
import com.fensarel.weatherapp.net.api.FeedbackService;
import com.fensarel.weatherapp.net.api.ForecastService;
import com.fensarel.weatherapp.net.api.ImageService;
import com.fensarel.weatherapp.net.api.MonitorService;
import com.fensarel.weatherapp.net.api.OrderService;
import com.fensarel.weatherapp.net.api.PointService;
import com.fensarel.weatherapp.net.api.ProductService;
import com.fensarel.weatherapp.net.api.ScenicInfoService;
import com.fensarel.weatherapp.net.api.TileService;
import com.fensarel.weatherapp.net.api.UpdateService;
import com.fensarel.weatherapp.net.api.UserService;
import com.fensarel.weatherapp.net.api.WarnService;

public class Services {

	  /**
	   * Private so the class is used only through its static getters.
	   */
	  private Services(){
	  }


	  /**
	   * Each field stays null until its getter first runs, then keeps the proxy; nothing here
	   * clears it.
	   */
	  private  static ImageService imageService;

	  private static MonitorService monitorService;
	  private static DocumentService documentService;
	  private static PointService pointService;
	  private static CurrentService currentService;
	  private static ForecastService forecastService;
	  private static AqiService aqiService;
	  private static TileService tileService;
	  private static UpdateService updateService;
	  private static UserService userService;
	  private static ScenicInfoService scenicInfoService;
	  private static OrderService orderService;
	  private static ProductService productService;
	  private static FeedbackService feedbackService;	  
	  private static AlbumService albumService;
	  private static WarnService warnService;

	  public static ImageService getImageService(){
		  // The null check means this interface's Retrofit and OkHttpClient are built once; later
		  // calls return the same proxy.
		  if(imageService==null){
			  // getService creates a fresh OkHttpClient per call, so each cached proxy has its own
			  // connection pool and dispatcher.
			  imageService=RetrofitUtil.getService(ImageService.class);
		  }
		  return imageService; 
	  }
	  
	  public static MonitorService getMonitorService(){
		  if(monitorService==null){
			  monitorService=RetrofitUtil.getService(MonitorService.class);
		  }
		  return monitorService; 
	  }
	  
	  public static DocumentService getDocumentService(){
		  if(documentService==null){
			  documentService=RetrofitUtil.getService(DocumentService.class);
		  }
		  return documentService; 
	  }
	  
	  public static PointService getPointService(){
		  if(pointService==null){
			  pointService=RetrofitUtil.getService(PointService.class);
		  }
		  return pointService; 
	  }
	  
	  public static CurrentService getCurrentService(){
		  if(currentService==null){
			  currentService=RetrofitUtil.getService(CurrentService.class);
		  }
		  return currentService; 
	  }

	  public static ForecastService getForecastService(){
		  if(forecastService==null){
			  forecastService=RetrofitUtil.getService(ForecastService.class);
		  }
		  return forecastService;
	  }

	  public static AqiService getAqiService(){
		  if(aqiService==null){
			  aqiService=RetrofitUtil.getService(AqiService.class);
		  }
		  return aqiService;
	  }
	  
	  public static TileService getTileService(){
		  if(tileService==null){
			  tileService=RetrofitUtil.getService(TileService.class);
		  }
		  return tileService; 
	  }

	public static UpdateService getUpdateService(){
		if(updateService==null){
			updateService=RetrofitUtil.getService(UpdateService.class);
		}
		return updateService;
	}

	public static UserService getUserService(){
		if(userService==null){
			userService=RetrofitUtil.getService(UserService.class);
		}
		return userService;
	}

	public static ScenicInfoService getScenicInfoService(){
		if(scenicInfoService==null){
			scenicInfoService=RetrofitUtil.getService(ScenicInfoService.class);
		}
		return scenicInfoService;
	}

	public static OrderService getOrderService()
	{
		if (orderService==null)
		{
			orderService=RetrofitUtil.getService(OrderService.class);
		}
		return orderService;
	}

	public static ProductService getProductService()
	{
		if (productService==null)
		{
			productService=RetrofitUtil.getService(ProductService.class);
		}
		return productService;
	}

	public static FeedbackService getFeedbackService()
	{
		if (feedbackService==null)
		{
			feedbackService=RetrofitUtil.getService(FeedbackService.class);
		}
		return feedbackService;
	}

	public static AlbumService getAlbumService()
	{
		if (albumService==null)
		{
			albumService=RetrofitUtil.getService(AlbumService.class);
		}
		return albumService;
	}

	public static WarnService getWarnService(){
		if (warnService==null){
			warnService=RetrofitUtil.getService(WarnService.class);
		}
		return warnService;
	}
	
	
	
	
	
	
}

/*
 * Fragment that shows one URL in a WebView with JavaScript and DOM storage on, and keeps every
 * followed link inside the same view. The factories store the link and the loading flag and pack
 * them into the arguments. setLayoutView loads the page and can show the host's progress modal,
 * which the client removes when the page finishes or fails. Back walks the page history before
 * falling back to fragment navigation, and a load error shows an OK dialog.
 */
package br.org.galnonix.ici.icilibrary.ui.fragment;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.appcompat.app.AlertDialog;

import br.org.galnonix.ici.icilibrary.R;

public class BaseFragmentWebView extends BaseFragment implements DialogInterface.OnClickListener
{
  protected WebView webView;
  /**
   * Stored in the arguments under "linkUrl".
   */
  protected String linkUrl;
  public static final String TAG = "WEBVIEW";
  /**
   * A subclass that sets this false gets a configured view but no client and no load.
   */
  protected boolean loadUrl = true;
  /**
   * Controls whether the progress modal is shown on load and removed in the client callbacks; the
   * one-argument factory sets it true.
   */
  protected boolean showLoading;
  
  public static BaseFragmentWebView newInstance(String link)
  {
	  	BaseFragmentWebView fragment = new BaseFragmentWebView();
	  
	    fragment.linkUrl = link;
	    
	    fragment.showLoading = true;
	    
	    fragment.setArguments();
	    
	    return fragment;
  }
  
  public static BaseFragmentWebView newInstance(String link, boolean showLoading)
  {
	  	BaseFragmentWebView fragment = new BaseFragmentWebView();
	  
	    fragment.linkUrl = link;
	    
	    fragment.showLoading = showLoading;
	    
	    fragment.setArguments();
	    
	    return fragment;
  }
  
  /**
   * Built through getDialog, so onStop dismisses it; its OK button calls the dialog onClick below.
   */
  public void dialogoErroAoCarregar()
  {
		AlertDialog dialog = getDialog("", "Ocorreu um erro ao carregar a página.", "OK", null, true, this);
		dialog.show();
  }
  
  public WebViewClient getConfiguracoesWebView()
	{
		// Both shouldOverrideUrlLoading overloads load the URL in this view and return true, so
		// links never go to an outside browser; from Android N the request-based overload is the
		// one called.
		WebViewClient viewClient = new WebViewClient()
		{
			@SuppressWarnings("deprecation")
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url)
		    {
		        view.loadUrl(url);
		        return true;
		    }
			
			@TargetApi(Build.VERSION_CODES.N)
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request)
		    {
		        view.loadUrl(request.getUrl().toString());
		        return true;
		    }
			
	        @Override
	        public void onPageFinished(WebView view, String url)
	        {
	        	if(showLoading)
	        		activity.removeModal();
	        }
	        
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon)
            {
                super.onPageStarted(view, url, favicon);
            }
	        
            @SuppressWarnings("deprecation")
            @Override
			public void onReceivedError(WebView view, int errorCode, String description, String failingUrl)
	        {
	        	if(showLoading)
	        		activity.removeModal();
	        	
	        	dialogoErroAoCarregar();
	        }
		};	
		
		return viewClient;
	}
  
  /**
   * Reads the link and flag back after recreation; onCreate calls this only with saved state, and
   * otherwise the fields the factory set are used.
   */
  @Override
  public Bundle getFragmentArgs(Bundle savedInstanceState)
  {
  	Bundle args = super.getFragmentArgs(savedInstanceState);
  	
  	if(args!=null)
  	{
  		linkUrl = args.getString("linkUrl");
  		
  		showLoading = args.getBoolean("showLoading");
  	}
  	
  	return args;
  }
  
  public void getLayoutField(View view)
	{

	}
	
	@Override
	public String getTAG()
	{
		return TAG;
	}
	
	@Override
	public void loadData()
	{
		
	}
	
	@Override
	public void onBackPressed()
  {
		// The field is normally set in setLayoutView; this lookup covers a Back press that comes
		// first.
		if(webView == null)
			webView = getView().findViewById(R.id.webView);
		
		// Steps back through the page history, and only at the first page falls back to
		// BaseFragment's handling.
		if(webView != null && webView.canGoBack())
      {
          webView.goBack();
      }
      else
      {
      	super.onBackPressed();
      }
  }

	/**
	 * Dialog click handler, separate from the View onClick inherited from BaseFragment; it only
	 * closes the error dialog.
	 */
	@Override
	public void onClick(DialogInterface dialog, int which)
	{
		dialog.dismiss();
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup parent, Bundle savedInstanceState)
	{
    super.onCreateView(inflater, parent, savedInstanceState);
    
    return inflater.inflate(R.layout.template_fragment_webview, parent, false);
	}
	
	/**
	 * Called from setArguments, so linkUrl and showLoading survive recreation.
	 */
	@Override
	public void setFragmentArguments(Bundle args)
	{
		args.putString("linkUrl", linkUrl);
		
		args.putBoolean("showLoading", showLoading);
	}
	
	@SuppressLint("SetJavaScriptEnabled")
	@Override
	public void setLayoutView(View view, Bundle savedInstanceState)
	{
		webView = view.findViewById(R.id.webView);
        webView.setScrollBarStyle(WebView.SCROLLBARS_OUTSIDE_OVERLAY);
        
        webView.getSettings().setJavaScriptEnabled(true);
        
        WebSettings webViewSettings = webView.getSettings();
        webViewSettings.setDomStorageEnabled(true);

        if(loadUrl)
        {
	        webView.setWebViewClient(getConfiguracoesWebView());
	
	        webView.loadUrl(linkUrl);
	        
	        // Shown after the load starts; onPageFinished or onReceivedError removes it.
	        if(showLoading)
	        	activity.showProgessModal(getString(R.string.msg_carregando_destaque_webview));
        }
	}
	
	@Override
	public void setViewEvent(View view, Bundle savedInstanceState)
	{

	}
}

/*
 * Tab host that shows one child fragment at a time in R.id.fragment_main, chosen by index from a
 * list of fragment class names. Each tab is created by reflection when first selected and kept in
 * a parallel cache, so going back to a tab reuses its instance. The names and the selected index
 * go into saved state as JSON and an int, while the cache is rebuilt after recreation.
 * setLayoutView shows the selected tab once the view exists.
 */
package br.org.galnonix.ici.icilibrary.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import br.org.galnonix.ici.icilibrary.R;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;

public class BaseFragmentMenu extends BaseFragment
{
	public static final String TAG = "BASE_FRAGMENT_MENU";
	
	/**
	 * Fully qualified class names, one per tab; cache holds the matching instance at the same
	 * index.
	 */
	private String[] menus;
	private BaseFragment[] cache;
	private String ID;
	private int selected;
	
	public BaseFragmentMenu()
	{
		menus = null;
		cache = null;
		ID = TAG;
		selected = 0;
	}
	
	// Constructs classe[], cria string[] paralelo obtendo os nomes das classes. 
	public static BaseFragmentMenu newInstance(Class<BaseFragmentMenuTab>[] classes)
	{
		BaseFragmentMenu fragment = new BaseFragmentMenu();
		
		fragment.cache = new BaseFragment[classes.length];

		fragment.menus = new String[classes.length];
		
	    for(int i=0; i < classes.length; i++)
	    	fragment.menus[i] = classes[i].getName();
	    
	    fragment.setArguments();
	    
	    return fragment;
	}
	
	public static BaseFragmentMenu newInstance(String[] classes)
	{
		BaseFragmentMenu fragment = new BaseFragmentMenu();
		
		fragment.menus = classes;
		
		fragment.cache = new BaseFragment[classes.length];
	    
	    fragment.setArguments();
	    
	    return fragment;
	}

	/**
	 * After recreation, menus comes back from the Gson JSON and selected from its int, while cache
	 * stays null until setLayoutView makes a new array.
	 */
	@Override
	public Bundle getFragmentArgs(Bundle savedInstanceState)
	{
		Bundle args = super.getFragmentArgs(savedInstanceState);
		

		if(savedInstanceState!=null)
		{
			selected = savedInstanceState.getInt("selected", 0);
			
			Gson gson = new Gson();

			Type type = new TypeToken<String[]>(){}.getType();
			
			menus = gson.fromJson(savedInstanceState.getString("menus"), type);
		}
		
		return args;
	}
	
	public String getID()
	{
		return ID;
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
	public View onCreateView(LayoutInflater inflater, ViewGroup parent, Bundle savedInstanceState)
	{
	    super.onCreateView(inflater, parent, savedInstanceState);
	    
	    return inflater.inflate(R.layout.template_fragment_menu, parent, false);
	}
	
	@Override
	public void onSaveInstanceState(Bundle savedInstanceState)
	{
	    super.onSaveInstanceState(savedInstanceState);
	    
	    savedInstanceState.putInt("selected", selected);
	    
 	    Gson gson = new Gson();
 	   
 	    savedInstanceState.putString("menus", gson.toJson(menus));
	}
	
	// Creates the tab fragment from its class name on first use
	public void setFragment(int selected)
	{
		this.selected = selected;
		
		if(cache[selected] == null)
		{
			try
			{
			
				Class<?> clazz = Class.forName(menus[selected]);
			
				cache[selected] = (BaseFragment) clazz.newInstance();
			}
			catch(Exception e)
			{
				e.printStackTrace();
			}
		}

		if(cache[selected]!=null)
		{
			cache[selected].setTabManager(this);
			
			cache[selected].indexTab = selected;
			
			replaceChildFragmentNoStack(R.id.fragment_main, cache[selected]);	
		}
	}
	
	@Override
	public void setFragmentArguments(Bundle args)
	{

	}
	
	public void setID(String id)
	{
		ID = id;
	}
	
	public void setLayoutView(View view, Bundle savedInstanceState)
	{
		// Without a tab list nothing is shown; otherwise the saved selection, or 0, is displayed.
		if(menus!=null && menus.length > 0)
		{
			if(cache == null)
				cache = new BaseFragment[menus.length];
				
				setFragment(selected);
		}
	}
	
	public void setViewEvent(View view, Bundle savedInstanceState)
	{

	}
}

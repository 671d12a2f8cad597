/*
 * Fragment base that queues runtime permissions, asks for any still missing in one request and
 * reports the outcome to a single listener. Subclasses call addPermissionCheck for each permission
 * and then verificaPermissoes. The answer comes either at once or through
 * onRequestPermissionsResult, and both paths set permissionPassed, which is saved and restored
 * with instance state.
 */
package br.org.galnonix.ici.icilibrary.ui.fragment;

import android.content.pm.PackageManager;
import android.os.Bundle;

import androidx.core.content.ContextCompat;

import java.util.ArrayList;

public abstract class BaseFragmentPermission extends BaseFragment
{
		private static final int REQUEST_PERMISSSION = 1;

		private boolean permissionPassed = false;
		
		/**
		 * Replaced on each verificaPermissoes call, so only the latest listener hears the result.
		 */
		private PermissionCheckListener listener = null;
		
		@Override
		public void onRequestPermissionsResult(int requestCode, String[] permissoes, int[] grantResults)
		{
			if(requestCode==REQUEST_PERMISSSION)
			{
				boolean temTodas = grantResults.length > 0;
				
				// The loop stops at the first denied entry. An empty result array, as when the
				// request is interrupted, counts as not granted.
				for(int i=0; i<permissoes.length && temTodas; i++)
				{
					if(grantResults[i]==PackageManager.PERMISSION_GRANTED)
					{
						temTodas = true;
					}
					else
					{
						temTodas = false;
					}
				}
				
				// For example, {GRANTED, DENIED} leaves false; here the listener is called
				// directly from the callback.
				permissionPassed = temTodas;
				
				if(listener!=null)
					listener.onResultPermissionCheck(temTodas);
			}
		}
		
		/**
		 * Entries are never removed, so later checks look at them again.
		 */
		protected ArrayList<String> permissoes = new ArrayList<String>();
		
		/**
		 * Queues only permissions that are missing when added; duplicates are not filtered.
		 */
		public synchronized void addPermissionCheck(String permissao)
		{
			if(permissoes==null)
				permissoes = new ArrayList<String>();
			
			if(!checkPermission(permissao))
			{
				permissoes.add(permissao);
		    }
		}
		
		public boolean checkPermission(String permissao)
		{
			return (ContextCompat.checkSelfPermission(activity, permissao) == PackageManager.PERMISSION_GRANTED);
		}
		
		public Bundle getFragmentArgs(Bundle savedInstanceState)
		{			
			if(savedInstanceState!=null)
				permissionPassed = savedInstanceState.getBoolean("permissionPassed");
			
			return super.getFragmentArgs(savedInstanceState);
		}

		public void onSaveInstanceState(Bundle savedInstanceState)
		{
		    super.onSaveInstanceState(savedInstanceState);
		    
			savedInstanceState.putBoolean("permissionPassed", permissionPassed);
		}
		
		public synchronized boolean isPermissionPassed()
		{
			return permissionPassed;
		}
		
		/**
		 * Checks each entry again because some may have been granted since they were queued; if
		 * all are granted, the listener is called directly, without the UI-thread post that
		 * verificaPermissoes uses.
		 */
		private void requestUserPermission(ArrayList<String> permissoes)
		{				
            ArrayList<String> permission = new ArrayList<String>();
            
            for(int i=0; i < permissoes.size(); i++)
            {
	            if(ContextCompat.checkSelfPermission(activity, permissoes.get(i)) != PackageManager.PERMISSION_GRANTED)
	            	permission.add(permissoes.get(i));
            }
            
            if(permission.size() > 0)
            {
				String[] permissoesRequest = new String[permission.size()];
				
				for(int i=0; i<permission.size(); i++)
					permissoesRequest[i] = permission.get(i);
				
				// The answer arrives in onRequestPermissionsResult with this request code.
				requestPermissions(permissoesRequest, REQUEST_PERMISSSION);
            }
            else
            {
            	permissionPassed = true;
            	
				if(listener!=null)
					listener.onResultPermissionCheck(true);
            }
		}
	    
		public interface PermissionCheckListener 
	    {
	        public void onResultPermissionCheck(boolean passou);
	    }

		public synchronized void verificaPermissoes(PermissionCheckListener listener)
		{
			this.listener = listener;
			
			// When nothing is queued, the listener is called at once on the UI thread without
			// asking the user; queued permissions already granted are not asked again.
			if(permissoes.size() > 0)
			{
				requestUserPermission(permissoes);                
			}
			else
			{
				permissionPassed = true;
				
				if(listener!=null)
				{
					activity.runOnUiThread(new Runnable()
				  	{  
						@Override
						public void run()
						{        		
							listener.onResultPermissionCheck(permissionPassed);
						}
				  	});
				}
			}
		}
}

/*
 * Shared base for the library's fragments. It gives them dialogs, toasts, keyboard helpers,
 * child-fragment swaps and photo capture, and it ties a lazily made task service to the lifecycle.
 * Once the activity exists, it wires the toolbar and then calls the subclass hooks getLayoutField,
 * setLayoutView and setViewEvent in that order. onStart calls loadData, and onStop stops the task
 * service and dismisses the last dialog. setArguments packs BACK_TO plus whatever the subclass
 * hook adds; getFragmentArgs reads these back and also restores the tab index from saved state.
 */
package br.org.galnonix.ici.icilibrary.ui.fragment;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.Html;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import br.org.galnonix.ici.icilibrary.R;
import br.org.galnonix.ici.icilibrary.controller.task.SystemTask;
import br.org.galnonix.ici.icilibrary.controller.task.base.AbstractTask;
import br.org.galnonix.ici.icilibrary.controller.task.base.GeneralTaskService;
import br.org.galnonix.ici.icilibrary.controller.task.base.TaskHandler;
import br.org.galnonix.ici.icilibrary.controller.util.Util;
import br.org.galnonix.ici.icilibrary.ui.activity.BaseActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public abstract class BaseFragment extends Fragment	implements View.OnClickListener, TaskHandler, BaseFragmentMenuTab
{
	/**
	 * Created on first use by getTaskService and set back to null in onStop, so the next call
	 * after a stop builds a fresh service.
	 */
	private GeneralTaskService baseTaskService; 
	/**
	 * Cast from the host in onCreate; every helper that shows UI goes through it, so the host must
	 * be a BaseActivity.
	 */
	public BaseActivity activity;
	
	protected ViewGroup actionBar;
	/**
	 * Holds the dialog most recently built by any getDialog variant, so onStop can dismiss it if
	 * it is still showing.
	 */
	protected AlertDialog fragmentDialog;
	
	/**
	 * Carried in the arguments under the key "BACK_TO"; setArguments writes it and getFragmentArgs
	 * reads it back.
	 */
	protected String BACK_TO = "";
	
	/**
	 * Each entry is a two-element array {EditText, TextWatcher}, so onPause and remTextWatchers
	 * can detach a watcher from its box; entries stay in the list once added.
	 */
	private List<Object[]> textListeners;
	
	/**
	 * Each part is added only when Util.temValor accepts it, and the message is parsed as HTML so
	 * markup renders; both buttons share one listener, which tells them apart by its which
	 * argument.
	 */
	public AlertDialog getDialog(String titulo, String mensagem, String botaoPositivo, String botaoNegativo, boolean cancelavel, DialogInterface.OnClickListener dialogListener)
	{
		AlertDialog.Builder builder = new AlertDialog.Builder(activity);
		
		builder.setCancelable(!cancelavel);
		
		if(Util.temValor(titulo))
			builder.setTitle(titulo);
		
		if(Util.temValor(mensagem))
			builder.setMessage(Html.fromHtml(mensagem));
		
		if(Util.temValor(botaoPositivo))
			builder.setPositiveButton(botaoPositivo, dialogListener);
		
		if(Util.temValor(botaoNegativo))
			builder.setNegativeButton(botaoNegativo, dialogListener);
		
		fragmentDialog = builder.create();
	    
	    return fragmentDialog;
	}
	
	/**
	 * Replaces the content of container id, tagged with getTAG(), without a back-stack entry, so
	 * Back does not return to the replaced fragment; the commit runs asynchronously.
	 */
	public void replaceChildFragmentNoStack(int id, BaseFragment fragment)
	{
		FragmentManager manager = getChildFragmentManager();
		FragmentTransaction transaction = manager.beginTransaction();
	    transaction.replace(id, fragment, fragment.getTAG());
	    transaction.commit();
	}
	
	public void setTitle(String titulo)
	{
		if(actionBar != null)
		{
			TextView tv_titulo = actionBar.findViewById(R.id.menu_title);
			
			if(tv_titulo != null)
				tv_titulo.setText(titulo);
		}
	}
	
	/**
	 * Posted through runOnUiThread so background tasks can call it; this overload takes a string
	 * resource id.
	 */
	public void showLongToast(final int mensagem)
	{
		activity.runOnUiThread(new Runnable(){  @Override public void run()
		{        		
      		Toast.makeText(activity, mensagem, Toast.LENGTH_LONG).show();
        }});
	}
	
	public void showLongToast(final String mensagem)
	{
		activity.runOnUiThread(new Runnable(){  @Override public void run()
		{        		
      		Toast.makeText(activity, mensagem, Toast.LENGTH_LONG).show();
        }});
	}
	
	public void setTitle(int titulo)
	{
	  setTitle(getString(titulo));
	}
	
	public void replaceChildFragmentNoStack(int id, Fragment fragment)
	{
		FragmentManager manager = getChildFragmentManager();
		FragmentTransaction transaction = manager.beginTransaction();
	    transaction.replace(id, fragment, fragment.getTag());
	    transaction.commit();
	}
	
	/**
	 * Resource-id variant: an id of zero or less leaves that part out, so passing 0 for
	 * botaoNegativo gives a one-button dialog.
	 */
	public AlertDialog getDialog(int titulo, int mensagem, int botaoPositivo, int botaoNegativo, boolean cancelavel, DialogInterface.OnClickListener dialogListener)
	{
		AlertDialog.Builder builder = new AlertDialog.Builder(activity);
		
		builder.setCancelable(!cancelavel);
		
		if(titulo > 0)
			builder.setTitle(titulo);
		
		if(mensagem > 0)
			builder.setMessage(mensagem);
		
		if(botaoPositivo > 0)
			builder.setPositiveButton(botaoPositivo, dialogListener);
		
		if(botaoNegativo > 0)
			builder.setNegativeButton(botaoNegativo, dialogListener);
		
		fragmentDialog = builder.create();
	    
	    return fragmentDialog;
	}
	
	/**
	 * Adds BACK_TO to the bundle that setArguments then hands to the subclass hook.
	 */
	private void setFragmentArgumentsBase(Bundle args)
	{
		if(args == null)
			args = new Bundle();
		
		args.putString("BACK_TO", BACK_TO);
	}
	
	/**
	 * Opens the camera app to write into arquivoFoto through a FileProvider uri for authority
	 * autenticacao, and grants that app read and write access; the result comes back with
	 * REQUEST_PHOTO_FROM_CAMERA. If no camera app resolves, nothing happens, and any exception is
	 * printed and swallowed.
	 */
	public void addPhotoFromCamera(File arquivoFoto, String autenticacao)
	{
		try
		{
			Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE); 
			
			ComponentName componentName = cameraIntent.resolveActivity(activity.getPackageManager());
	
			if (componentName!=null)
			{
		        Uri outputFileUri = FileProvider.getUriForFile(
												                activity,
												                autenticacao,
												                arquivoFoto);
		
				activity.grantUriPermission(componentName.getPackageName(),
																		outputFileUri,
																		Intent.FLAG_GRANT_WRITE_URI_PERMISSION |
																		Intent.FLAG_GRANT_READ_URI_PERMISSION);
		
				cameraIntent.putExtra(MediaStore.EXTRA_SIZE_LIMIT, "1048576");
				
				cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, outputFileUri);
	
				startActivityForResult(cameraIntent, REQUEST_PHOTO_FROM_CAMERA);
			}
		  }
		catch(Exception e)
		{
			e.printStackTrace();
		}
	}
	
	/**
	 * Opens a chooser for a single openable image; the picked Uri comes back with
	 * REQUEST_PHOTO_FROM_GALLERY.
	 */
	public void addPhotoFromGallery()
	{
		Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
		intent.addCategory(Intent.CATEGORY_OPENABLE);
		intent.setType("image/*");
		intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, false);		
		startActivityForResult(Intent.createChooser(intent, "Selecionar image"), REQUEST_PHOTO_FROM_GALLERY);
	}
	
	public static final int REQUEST_PHOTO_FROM_CAMERA = 1;
	public static final int REQUEST_PHOTO_FROM_GALLERY = 2;
	
	public void addTextWatcher(EditText caixaTexto, TextWatcher textWatcher)
	{
		if(textListeners==null)
			textListeners = new ArrayList<Object[]>();
		
        Object[] objetos = { caixaTexto, textWatcher };
        
		textListeners.add(objetos);
		
		caixaTexto.addTextChangedListener(textWatcher);
	}
	
	public String getBackTo()
	{
		return BACK_TO;
	}
	
	/**
	 * Returns null when the container is empty; the cast throws if the child there is not a
	 * BaseFragment.
	 */
	public BaseFragment getChildFragmentAtual(int id)
	{
		FragmentManager manager = getChildFragmentManager();
		return (BaseFragment) manager.findFragmentById(id);
	}

	public abstract String getTAG();
	
	/**
	 * The which argument is 0 for the camera item and 1 for the gallery item, in the order given
	 * to setItems.
	 */
	public AlertDialog getDialogImageCapture(DialogInterface.OnClickListener dialogListener)
	{
		AlertDialog.Builder builder = new AlertDialog.Builder(activity);
		
		builder.setTitle("Selecionar imagem:");
		
		builder.setCancelable(true);
		
		builder.setItems(new CharSequence[] { getString(R.string.alert_camera), getString(R.string.alert_gallery) }, dialogListener);
		
		fragmentDialog = builder.create();
	    
	    return fragmentDialog;
	}

	/**
	 * onCreate calls this only when there is saved state; overrides must call super so that
	 * BACK_TO and indexTab are restored.
	 */
	public Bundle getFragmentArgs(Bundle savedInstanceState)
	{
		Bundle args = getArguments();

		if(args!=null)
		{
			BACK_TO = args.getString("BACK_TO", "");
		}

		if(savedInstanceState!=null)
		{
				indexTab = savedInstanceState.getInt("indexTab");
		}
		
		return args;
	}
	
	public abstract void getLayoutField(View view);
	
	public abstract void loadData();
	
	/**
	 * The toolbar is wired first so the later hooks can rely on actionBar; getView() is the view
	 * returned from onCreateView.
	 */
	@Override public void onActivityCreated(Bundle savedInstanceState)
	{
		super.onActivityCreated(savedInstanceState);
		
		View view = getView();
		
		setActionBar(view);
		
		getLayoutField(view);
		
		setLayoutView(view, savedInstanceState);
		
		setViewEvent(view, savedInstanceState);
	}
	
	// Camera results use only the temporary file; gallery results also need the returned Uri
	public void onActivityResult(int requestCode, int result, Uri returnUri, Uri arquivoFotoTemp, final TaskHandler taskHandler)
	{
		if(requestCode == REQUEST_PHOTO_FROM_CAMERA)
		{
			activity.revokeUriPermission(arquivoFotoTemp, Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
			
			if(result == Activity.RESULT_OK)
				getTaskService().addTask(new SystemTask(null, arquivoFotoTemp, false, true, taskHandler));
		}
		else if(requestCode == REQUEST_PHOTO_FROM_GALLERY)
		{
			if(result == Activity.RESULT_OK && returnUri!=null)
				getTaskService().addTask(new SystemTask(returnUri, arquivoFotoTemp, false, true, taskHandler));
		}
		else
		{
			super.onActivityResult(requestCode, result, null);
		}
	}

	/**
	 * Pops this fragment's own manager first; only when that stack is empty does the host's
	 * onBackPressedFragment decide what Back does.
	 */
	public void onBackPressed()
	{
		if(getFragmentManager()!=null && getFragmentManager().getBackStackEntryCount() > 0)
		{
			getFragmentManager().popBackStack();
		}
		else
		{
			activity.onBackPressedFragment();
		}
	}
	
	@Override
	public void onClick(View view)
	{
		// Other ids, including the forward button wired in setActionBar, are left to subclasses
		// that override onClick.
		if(view.getId() == R.id.menu_voltar)
		{
			hideKeyboard(null);
			
			onBackPressed();
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		// Must come before getFragmentArgs and any helper that uses activity.
		activity = (BaseActivity) getActivity();
		
		if(savedInstanceState!=null)
			getFragmentArgs(savedInstanceState);
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup parent, Bundle savedInstanceState)
	{
		return super.onCreateView(inflater, parent, savedInstanceState);
	}
	
	@Override
	public void onPause()
	{
		super.onPause();
		
        // Detaches every registered watcher so none fires while paused; the pairs stay in the
        // list.
        if(textListeners!=null)
        {            	
        	for(Object[] par : textListeners)
        	{            		
        		EditText	caixaTexto = (EditText) par[0];
        		TextWatcher	textWatcher = (TextWatcher) par[1];
        		
        		caixaTexto.removeTextChangedListener(textWatcher);
    		}
        }    
	}
	
	@Override
	public void onSaveInstanceState(Bundle savedInstanceState)
	{
		super.onSaveInstanceState(savedInstanceState);
		
		// Restored by getFragmentArgs after recreation.
		savedInstanceState.putInt("indexTab", indexTab);
	}
	
	/**
	 * Set by BaseFragmentMenu.setFragment when this fragment is shown as one of its tabs;
	 * otherwise it stays null.
	 */
	public BaseFragmentMenu tabManager = null;
	@Override
	public BaseFragmentMenu getTabManager() 
	{
		return tabManager;
	}
	
	public int indexTab;
	
	@Override
	public void setTabManager(BaseFragmentMenu manager) 
	{
		this.tabManager = manager;
	}
	
	@Override
	public void onStart()
	{
		super.onStart();
		
		loadData();
	}
	
	@Override
	public void onStop()
	{
		super.onStop();
		
		// Tasks stop with visibility; getTaskService builds a new service on the next call.
		if(baseTaskService!=null)
		{
			baseTaskService.stop();
			baseTaskService = null;
		}
		
		if(fragmentDialog!=null && fragmentDialog.isShowing())
		{
			fragmentDialog.dismiss();
		}
		fragmentDialog = null;
	}
	
	public void popAllChildFragment(boolean immediate)
	{
		FragmentManager fm = getChildFragmentManager();
		// With a null name, POP_BACK_STACK_INCLUSIVE pops every child entry, while 0 pops only the
		// top one; both pops are asynchronous.
		fm.popBackStack(null, (immediate) ? FragmentManager.POP_BACK_STACK_INCLUSIVE : 0);
	}
	
	public void popChildFragment()
	{
		getChildFragmentManager().popBackStack();
	}
	
	/**
	 * Empty TaskHandler callbacks, so subclasses override only the ones they use.
	 */
	@Override
	public void publishProgress(Object progress, AbstractTask task)
	{
	}
	
	@Override
	public synchronized void postExecuteTask(Object result, int codRetorno)
	{
	}
	
	/**
	 * Removes every watcher registered through addTextWatcher for this box, matched with equals.
	 */
	public void remTextWatchers(EditText caixaTexto)
	{
        if(textListeners!=null)
        {            	
        	for(Object[] par : textListeners)
        	{            		
        		EditText etObj = (EditText) par[0];
        		
        		if(caixaTexto.equals(etObj))
        		{
	        		TextWatcher	textWatcher = (TextWatcher) par[1];
	        		
	        		caixaTexto.removeTextChangedListener(textWatcher);
        		}
    		}
        }
	}
	
	/**
	 * Layouts without R.id.toolbar leave actionBar null, and setTitle then does nothing; the extra
	 * bar is hidden, and both the forward and back buttons send clicks to onClick.
	 */
	public void setActionBar(View view)
	{
		actionBar = view.findViewById(R.id.toolbar);
		
		if(actionBar!=null)
		{
			final View menuAvancar = actionBar.findViewById(R.id.menu_avancar);
			
			if(menuAvancar != null)
			{
				menuAvancar.setOnClickListener(this);
			}
			
			final View extraBar = actionBar.findViewById(R.id.extra_bar);
			
			if(extraBar != null)
				extraBar.setVisibility(View.GONE);
			
			final View menuVoltar = actionBar.findViewById(R.id.menu_voltar);
			
			if(menuVoltar != null)
			{
				menuVoltar.setOnClickListener(this);
				
				// Away from the main stack with exactly two entries on the activity's back stack,
				// the back icon is swapped for the menu icon.
				if(!getTAG().equals(activity.mainStack))
				{
					if(activity.getSupportFragmentManager().getBackStackEntryCount() == 2)
					{
						ImageView icone =  actionBar.findViewById(R.id.icone_voltar);
						icone.setImageResource(R.drawable.icn_menu);
					}
						
					menuVoltar.setVisibility(View.VISIBLE);
				}
				else
				{
					menuVoltar.setVisibility(View.INVISIBLE);
				}
				
				menuVoltar.setVisibility(View.VISIBLE);
			}
		}
	}
	
	/**
	 * Call this on a new instance, as the newInstance factories do, because the framework refuses
	 * new arguments once the fragment's state has been saved.
	 */
	public void setArguments()
	{
		Bundle args = new Bundle();
		
		setFragmentArgumentsBase(args);
		
		setFragmentArguments(args);
		
		super.setArguments(args);
	}
	
	/**
	 * Needs arguments already set through setArguments, because otherwise getArguments() is null;
	 * writing into the bundle keeps the value across recreation.
	 */
	public void setBackTo(String backTo)
	{
		BACK_TO = backTo;
		
		getArguments().putString("BACK_TO", BACK_TO);
	}
	
	public abstract void setFragmentArguments(Bundle args);
	
	public abstract void setLayoutView(View view, Bundle savedInstanceState);
	
	public abstract void setViewEvent(View view, Bundle savedInstanceState);
	
	public GeneralTaskService getTaskService()
	{
		if(baseTaskService==null)
			baseTaskService = new GeneralTaskService(activity);
		
		return baseTaskService;
	}
	
	/**
	 * Toggles the keyboard with SHOW_FORCED, so a call while the keyboard is shown hides it.
	 */
	public void showKeyboard(View view)
	{
		InputMethodManager manager = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
		manager.toggleSoftInputFromWindow(view.getApplicationWindowToken(), InputMethodManager.SHOW_FORCED, 0);
	}
	
	/**
	 * A null view means the activity's focused view; if nothing has focus, nothing is hidden.
	 */
	public void hideKeyboard(View view)
	{
		if(view==null)
			   view = activity.getCurrentFocus();
		
		if(view!=null)
		{
			InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Activity.INPUT_METHOD_SERVICE);
			
			imm.hideSoftInputFromWindow(view.getWindowToken(), 0);   
		}
	}
}

package br.org.galnonix.ici.icilibrary.ui.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import br.org.galnonix.ici.icilibrary.R;
import br.org.galnonix.ici.icilibrary.controller.task.base.GeneralTaskService;
import br.org.galnonix.ici.icilibrary.controller.util.GpsUtil_V2;
import br.org.galnonix.ici.icilibrary.ui.fragment.BaseFragment;

/**
 * Activity que hospeda os fragmentos no container R.id.container: cada troca de tela entra na pilha
 * (voltar desempilha) e a tela raiz fica fora dela; o voltar na raiz chama onBackPressedFragment.
 * Mantém o GPS e o serviço de tarefas que vivem enquanto a activity vive.
 */
public abstract class BaseActivity extends AppCompatActivity {

	/** Código da janela de ativação da localização aberta pelo GpsUtil_V2 */
	public static final int REQUEST_GPS = 546;

	/** TAG do fragmento raiz da pilha atual */
	public String mainStack;

	/** Verdadeiro só quando a tela atual foi alcançada pelo botão voltar */
	public boolean voltando = false;

	private GpsUtil_V2 gpsUtil;
	private GeneralTaskService systemTask;
	private ProgressDialog modal;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Restores the GPS state saved by onSaveInstanceState below. This also creates the
		// GpsUtil_V2.
		if(savedInstanceState != null)
			getGpsUtil().onRestoreSavedState(savedInstanceState);
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);

		getGpsUtil().onSaveInstanceState(outState);
	}

	/**
	 * Everything is stopped before super.onDestroy. The modal is dismissed so the dialog does not
	 * outlive its window.
	 */
	@Override
	protected void onDestroy() {
		// O GPS não para em onPause/onStop: as telas leem a coordenada ao voltar do leitor de QR code.
		if(gpsUtil != null)
			gpsUtil.stopGPS();

		if(systemTask != null)
			systemTask.stop();

		removeModal();

		super.onDestroy();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		if(requestCode == REQUEST_GPS) {
			// The user accepted or refused turning on location in the dialog opened with
			// REQUEST_GPS.
			if(resultCode == RESULT_OK)
				getGpsUtil().startGPSFromPermission();
			else
				getGpsUtil().GPSBlocked();
		}
	}

	@Override
	public void onBackPressed() {
		// Set before the fragment handles back, so the screen shown next can see it.
		// replaceFragment and the pop methods clear it again.
		voltando = true;

		Fragment atual = getSupportFragmentManager().findFragmentById(R.id.container);

		// BaseFragment decides whether to pop or to call onBackPressedFragment. Without one in the
		// container, the default back applies.
		if(atual instanceof BaseFragment)
			((BaseFragment) atual).onBackPressed();
		else
			super.onBackPressed();
	}

	/** A raiz foi deixada pelo voltar: sai do aplicativo */
	public void onBackPressedFragment() {
		finish();
	}

	public void replaceFragment(BaseFragment fragment) {
		voltando = false;

		// The tag names both the fragment and its back stack entry.
		getSupportFragmentManager().beginTransaction()
				.replace(R.id.container, fragment, fragment.getTAG())
				.addToBackStack(fragment.getTAG())
				.commit();
	}

	public void popFragment() {
		voltando = false;

		getSupportFragmentManager().popBackStack();
	}

	/** Volta à tela raiz; immediate desempilha já, e não na próxima passagem da thread principal */
	public void popToMain(boolean immediate) {
		voltando = false;

		// With a null name and POP_BACK_STACK_INCLUSIVE, every back stack entry is popped, leaving
		// only the root.
		if(immediate)
			getSupportFragmentManager().popBackStackImmediate(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
		else
			getSupportFragmentManager().popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
	}

	public void showLongToast(String mensagem) {
		Toast.makeText(this, mensagem, Toast.LENGTH_LONG).show();
	}

	public void showProgessModal(String mensagem) {
		// One dialog at a time: later calls only change the text. It is indeterminate and cannot
		// be cancelled by the user.
		if(modal == null)
			modal = ProgressDialog.show(this, null, mensagem, true, false);
		else
			modal.setMessage(mensagem);
	}

	public void removeModal() {
		if(modal != null) {
			modal.dismiss();
			modal = null;
		}
	}

	public GpsUtil_V2 getGpsUtil() {
		// Created on first use, so onCreate, onSaveInstanceState and the fragments all share one
		// instance.
		if(gpsUtil == null)
			gpsUtil = new GpsUtil_V2(this);

		return gpsUtil;
	}

	public GeneralTaskService getSystemTask() {
		// Created on first use; onDestroy stops it only if it was created.
		if(systemTask == null)
			systemTask = new GeneralTaskService(this);

		return systemTask;
	}
}

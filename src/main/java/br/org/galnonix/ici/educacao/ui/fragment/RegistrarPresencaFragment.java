/*
 * Shows a dialog for marking attendance at a scheduled class, in one of two modes: from a
 * list-level AgendaResponse or from the entidade of an AgendaDetalhesResponse. Each factory stores
 * the mode and data in the argument bundle as Gson JSON, and onViewCreated reads them back only
 * when restoring from saved state. It then fills the course and class labels, shows or hides the
 * geolocation and QR-code cards by the permission flags, and draws the qrcode string as a
 * 2000×2000 bitmap. A scan started from the QR card returns through onActivityResult, which queues
 * a ModuloTask: a participant task with GPS coordinates for tipoUsuario 1, or a docent task for
 * tipoUsuario 2. The dismiss paths in this code also clear the activity's mostrandoModal flag.
 */
package br.org.galnonix.ici.educacao.ui.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.FileProvider;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import br.org.galnonix.ici.EducacaoApp;
import br.org.galnonix.ici.R;
import br.org.galnonix.ici.educacao.controller.client.response.AgendaDetalhesResponse;
import br.org.galnonix.ici.educacao.controller.client.response.AgendaResponse;
import br.org.galnonix.ici.educacao.controller.task.ModuloTask;
import br.org.galnonix.ici.educacao.ui.activity.MainActivity;
import br.org.galnonix.ici.educacao.ui.base.BaseFragmentApp;
import br.org.galnonix.ici.icilibrary.controller.util.Util;

import com.google.android.gms.vision.barcode.Barcode;
import com.google.gson.Gson;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.notbytes.barcode_reader.BarcodeReaderActivity;

import java.io.File;

public class RegistrarPresencaFragment extends DialogFragment {

	/**
	 * Filled only in MODO_MAIN; in details mode agendaDetalhesResponse is used instead.
	 */
	private AgendaResponse 			agenda;
	private AgendaDetalhesResponse	agendaDetalhesResponse;
	/**
	 * Screen that opened the dialog and is passed to each ModuloTask; as a plain field it is lost
	 * on recreation and looked up again in onViewCreated.
	 */
	private BaseFragmentApp 		baseFragment;
	private static final int 		MODO_MAIN = 1;
	private static final int 		MODO_DETALHES = 2;
	/**
	 * Holds MODO_MAIN or MODO_DETALHES; the branches test only MODO_MAIN, so any other value takes
	 * the details path.
	 */
	private int 					MODO;
	/**
	 * Assigned in onCreateView, so every method that uses it must run after the view is created.
	 */
	private MainActivity activity;


	/**
	 * The framework recreates the fragment through this constructor, so all state must come back
	 * from the argument bundle.
	 */
	public RegistrarPresencaFragment() {
	}

	/**
	 * The MODO_MAIN factory; like the details one, it calls the no-argument setArguments(), which
	 * stores MODO and the agenda so onViewCreated can rebuild them.
	 */
	public static RegistrarPresencaFragment newInstance(AgendaResponse agenda, MainFragment mainFragment) {
		RegistrarPresencaFragment fragment = new RegistrarPresencaFragment();
		fragment.agenda = agenda;
		fragment.baseFragment = mainFragment;
		fragment.MODO = MODO_MAIN;
		fragment.setArguments();
		return fragment;
	}

	/**
	 * Fields are set before setArguments() because that method serializes whichever response MODO
	 * selects.
	 */
	public static RegistrarPresencaFragment newInstance(AgendaDetalhesResponse agendaDetalhesResponse, AgendaDetalheFragment agendaDetalheFragment) {
		RegistrarPresencaFragment fragment = new RegistrarPresencaFragment();
		fragment.agendaDetalhesResponse = agendaDetalhesResponse;
		fragment.baseFragment = agendaDetalheFragment;
		fragment.MODO = MODO_DETALHES;
		fragment.setArguments();
		return fragment;
	}

	/**
	 * Passes the current GPS coordinate and the grade id to MapaFragment and swaps it in through
	 * the activity; callers check first that a coordinate exists and that gradeId is nonzero.
	 */
	private void abrirMapa(int gradeId) {
		MapaFragment mapaFragment = MapaFragment.newInstance(activity.getGpsUtil().getCoordenada(), gradeId);

		activity.replaceFragment(mapaFragment);
	}

	/**
	 * The reader is started from the activity, not the fragment, with this request code;
	 * onActivityResult accepts a result only when it carries this code.
	 */
	public static final int BARCODE_READER_ACTIVITY_REQUEST = 1208;

	private void launchBarCodeActivity() {
		Intent launchIntent = new Intent(this.activity, BarcodeReaderActivity.class);
		// Asks the reader for auto-focus and leaves the flash off.
		launchIntent.putExtra("key_auto_focus", true);
		launchIntent.putExtra("key_use_flash", false);
		this.activity.startActivityForResult(launchIntent, BARCODE_READER_ACTIVITY_REQUEST);
	}

	/**
	 * Returns true when the GPS helper already has a coordinate; otherwise it dismisses the dialog
	 * if it is showing, clears mostrandoModal, shows a toast and returns false.
	 */
	public boolean bucarLocalizacao(){

		if(activity.getGpsUtil().getCoordenada() != null ) // Se GPS OK
			return true; //Então prossiga com seu destino

		//Não possui GPS
		if(this.isVisible())
			this.dismiss();

		activity.mostrandoModal = false;
		activity.showLongToast("Não foi possível encontrar sua localização");

		return false;
	}

	public void marcarPresencaDocente( String qrcode){
		// The docent task is queued on the opening screen's task service, while the participant
		// task below goes to the activity's system task queue.
		baseFragment.getTaskService().addTask(new ModuloTask(baseFragment, ModuloTask.DOCENTE_MARCAR_PRESENCA, qrcode));


	}

	public void marcarPresencaParticipante(String qrcode, String latitude, String longitude) {
		activity.getSystemTask().addTask(new ModuloTask(baseFragment, ModuloTask.PARTICIPANTE_MARCAR_PRESENCA, qrcode, latitude, longitude));


	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Cleared first so that every outcome, including the error toast, leaves the modal flag
		// reset.
		activity.mostrandoModal = false;

		// Any result other than RESULT_OK, a cancelled scan included, shows the error toast and
		// stops.
		if (resultCode != Activity.RESULT_OK) {
			Toast.makeText(activity, "Ocorreu um erro ao ler o QRCODE", Toast.LENGTH_SHORT).show();
			return;
		}

		if (requestCode == BARCODE_READER_ACTIVITY_REQUEST && data != null) {
			// The reader returns the captured Barcode under "key_captured_barcode"; its raw text
			// becomes the qrcode sent to the server.
			Barcode barcode = data.getParcelableExtra("key_captured_barcode");
			String barcodeString = barcode.rawValue;

			// Participants need coordinates; tipoUsuario values other than 1 and 2 send nothing.
			if(EducacaoApp.usuario.tipoUsuario == 1){

				if(activity.getGpsUtil().getCoordenada() != null){
					marcarPresencaParticipante(barcodeString, activity.getGpsUtil().getCoordenada().Latitude, activity.getGpsUtil().getCoordenada().Longitude);
					return;
				}else{
					//não possui GPS
					if (bucarLocalizacao()){
						marcarPresencaParticipante(barcodeString, activity.getGpsUtil().getCoordenada().Latitude, activity.getGpsUtil().getCoordenada().Longitude);
					}else {
						return;
					}
				}

			}else if(EducacaoApp.usuario.tipoUsuario == 2 ){
				marcarPresencaDocente(barcodeString);
			}
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The cast assumes MainActivity hosts the dialog; the activity is also given a reference
		// to this dialog.
		activity = (MainActivity) getActivity();
		activity.setDialogFragment(this);
		// Inflated with no parent because the dialog supplies its own window.
		return inflater.inflate(R.layout.template_dialog_presenca, null);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// Get arguments
		if (savedInstanceState != null) {
			// The screen that opened the dialog is the one under it, in the activity's container.
			baseFragment = (BaseFragmentApp) activity.getSupportFragmentManager().findFragmentById(R.id.container);
			// After recreation the fields are empty, so MODO and the response are rebuilt from the
			// JSON that setArguments() stored; on first creation the factory has already set them
			// and the bundle is not read.
			Bundle args = getArguments();
			if (args != null) {
				MODO = args.getInt("modo");
					if (MODO == MODO_MAIN)
						agenda = new Gson().fromJson( args.getString("agenda"), AgendaResponse.class);
					else
						agendaDetalhesResponse = new Gson().fromJson( args.getString("agendaDetalhes"), AgendaDetalhesResponse.class);
				}
		}

		// Setup the labels
		if(MODO == MODO_MAIN) {
			// Labels and cards are touched only when Util.temValor accepts the agenda; otherwise
			// the layout defaults stay.
			if (Util.temValor(agenda)) {
				((TextView) view.findViewById(R.id.presenca_curso)).setText(agenda.descricaoCurso);
				((TextView) view.findViewById(R.id.presenca_turma)).setText("Turma Nº " + agenda.turma);
				// Show/Hide Card View
				if (agenda.permitePresencaGeo) {
					// Each card is set to VISIBLE or GONE explicitly from its permission flag.
					view.findViewById(R.id.cardView_geolocalizacao).setVisibility(View.VISIBLE);
				} else {
					view.findViewById(R.id.cardView_geolocalizacao).setVisibility(View.GONE);
				}
				if (agenda.permitePresencaQrcode) {
					view.findViewById(R.id.cardView_qrCode).setVisibility(View.VISIBLE);
				} else {
					view.findViewById(R.id.cardView_qrCode).setVisibility(View.GONE);
				}
			}
		}else if (Util.temValor(agendaDetalhesResponse)) {
				((TextView) view.findViewById(R.id.presenca_curso)).setText(agendaDetalhesResponse.entidade.descricaoCurso);
				((TextView) view.findViewById(R.id.presenca_turma)).setText("Turma Nº " + agendaDetalhesResponse.entidade.turma);
				// Show/Hide Card View
				if (agendaDetalhesResponse.entidade.permitePresencaGeo ) {
					view.findViewById(R.id.cardView_geolocalizacao).setVisibility(View.VISIBLE);
				} else {
					view.findViewById(R.id.cardView_geolocalizacao).setVisibility(View.GONE);
				}
				if (agendaDetalhesResponse.entidade.permitePresencaQrcode) {
					view.findViewById(R.id.cardView_qrCode).setVisibility(View.VISIBLE);
				} else {
					view.findViewById(R.id.cardView_qrCode).setVisibility(View.GONE);
				}
		}

		// Only tipoUsuario 2 gets the mark-attendance card, which opens
		// MinhasTurmasPresencaFragment for the grade, period and course of the response in use.
		if (EducacaoApp.usuario.tipoUsuario == 2) {
			view.findViewById(R.id.cardView_marcar_presenca).setVisibility(View.VISIBLE);
			view.findViewById(R.id.cardView_marcar_presenca).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if(MODO == MODO_MAIN) {
						if (Util.temValor(agenda)) {
							MinhasTurmasPresencaFragment fragment = MinhasTurmasPresencaFragment.newInstance(  agenda.gradeId,  agenda.periodo,  agenda.descricaoCurso);
							activity.replaceFragment(fragment);
						}
					}else if (Util.temValor(agendaDetalhesResponse)){
						MinhasTurmasPresencaFragment fragment  = MinhasTurmasPresencaFragment.newInstance(agendaDetalhesResponse.entidade.gradeId, agendaDetalhesResponse.entidade.periodo, agendaDetalhesResponse.entidade.descricaoCurso);
						activity.replaceFragment(fragment);
					}
					// Runs even when neither response is present, so the dialog always closes on
					// this tap.
					getDialog().dismiss();
					activity.mostrandoModal = false;
				}
			});
		}


		//Show the QRCODE
		try {
			if(MODO == MODO_MAIN) {
				if (Util.temValor(agenda)  && agenda.permitePresencaQrcode  ) {
					MultiFormatWriter multiFormatWriter = new MultiFormatWriter();
					// The 2000×2000 size is requested from ZXing; the loops below use the matrix's
					// actual width and height.
					BitMatrix bitMatrix = multiFormatWriter.encode(agenda.qrcode, BarcodeFormat.QR_CODE, 2000, 2000);
					int w = bitMatrix.getWidth();
					int h = bitMatrix.getHeight();
					int[] pixels = new int[w * h];

					// Row-major fill: pixel (x, y) goes to y*w + x, so with w = 2000 the point (3,
					// 1) lands at index 2003; set modules become opaque black and the rest opaque
					// white.
					for (int y = 0; y < h; y++) {
						int offset = y * w;
						for (int x = 0; x < w; x++) {
							pixels[offset + x] = bitMatrix.get(x, y) ? 0xff000000 : 0xffffffff;
						}
					}

					Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
					bitmap.setPixels(pixels, 0, w, 0, 0, w, h);
					((ImageView) view.findViewById(R.id.presenca_qrcode)).setImageBitmap(bitmap);

					// The bitmap is also passed to Util.salvarImagem; the share handler below
					// reads barcode.png through Util.getFile(2, ...).
					Util.salvarImagem(bitmap, activity);
				}
			}else if (Util.temValor(agendaDetalhesResponse) && agendaDetalhesResponse.entidade.permitePresencaQrcode ) {
					MultiFormatWriter multiFormatWriter = new MultiFormatWriter();
					// Same rendering as the main branch, using entidade.qrcode.
					BitMatrix bitMatrix = multiFormatWriter.encode(agendaDetalhesResponse.entidade.qrcode, BarcodeFormat.QR_CODE, 2000, 2000);
					int w = bitMatrix.getWidth();
					int h = bitMatrix.getHeight();
					int[] pixels = new int[w * h];

					for (int y = 0; y < h; y++) {
						int offset = y * w;
						for (int x = 0; x < w; x++) {
							pixels[offset + x] = bitMatrix.get(x, y) ? 0xff000000 : 0xffffffff;
						}
					}

					Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
					bitmap.setPixels(pixels, 0, w, 0, 0, w, h);
					((ImageView) view.findViewById(R.id.presenca_qrcode)).setImageBitmap(bitmap);

					Util.salvarImagem(bitmap, activity);
			}
		} catch (WriterException e) {
			// Only logged, so a failed encode leaves the image empty while the listeners below are
			// still attached.
			e.printStackTrace();
		}

		//Listeners
		view.findViewById(R.id.cardView_qrCode).setOnClickListener( new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Removes any child fragment in fm_container before the scanner starts;
				// commitAllowingStateLoss keeps the commit from throwing if state was already
				// saved.
				FragmentManager childFragmentManager = getChildFragmentManager();
				FragmentTransaction fragmentTransaction = childFragmentManager.beginTransaction();
				Fragment containerFragment = childFragmentManager.findFragmentById(R.id.fm_container);
				if (containerFragment != null) {
					fragmentTransaction.remove(containerFragment);
				}
				fragmentTransaction.commitAllowingStateLoss();
				launchBarCodeActivity();
			}
		});

		view.findViewById(R.id.presenca_qrcode).setOnClickListener( new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Envia o QRCODE por alguma forma
				if(EducacaoApp.usuario.tipoUsuario == 2){
					// Only docents can share the image.
					File imagePath = Util.getFile(2, "barcode.png");
					// getUriForFile requires this authority to match a FileProvider declared by
					// the app.
					Uri imageUri = FileProvider.getUriForFile(activity, "br.org.galnonix.ici.veredas.fileprovider", imagePath);
					ComponentName cn = new Intent(MediaStore.ACTION_IMAGE_CAPTURE).resolveActivity(activity.getPackageManager());
					// Grants read access on the image URI to the package that resolves
					// ACTION_IMAGE_CAPTURE.
					activity.grantUriPermission(cn.getPackageName(), imageUri, Intent.FLAG_GRANT_READ_URI_PERMISSION);
					Intent shareIntent = new Intent();
					shareIntent.setAction(Intent.ACTION_SEND);
					shareIntent.putExtra(Intent.EXTRA_STREAM, imageUri);
					shareIntent.setType("image/png");
					activity.startActivity(Intent.createChooser(shareIntent, "Escolha o Aplicativo"));
				}
			}
		});
		view.findViewById(R.id.cardView_geolocalizacao).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The dialog closes before the location check, so a failed bucarLocalizacao skips
				// its own dismiss, because isVisible is false, and only clears the flag and shows
				// the toast.
				getDialog().dismiss();
				activity.mostrandoModal = false;
				// Stays 0 when neither response is present, and the map opens only for a nonzero
				// id.
				int gradeId = 0;
				if(MODO == MODO_MAIN  && Util.temValor(agenda))
					gradeId = agenda.gradeId;
				else if( (Util.temValor(agendaDetalhesResponse)) )
					gradeId = agendaDetalhesResponse.entidade.gradeId;


				if(activity.getGpsUtil().getCoordenada() != null )  //Significa que possui GPS e permissão
				{
					if(Util.temValor(gradeId) && gradeId != 0)
						abrirMapa(gradeId);

				}else//Não possui GPS
					if(bucarLocalizacao())
						if(Util.temValor(gradeId) && gradeId != 0)
							abrirMapa(gradeId);
			}


		});

		// Sets the activated state, which state-list drawables on the cancel button can react to.
		view.findViewById(R.id.presenca_btn_cancelar).setActivated(true);
		view.findViewById(R.id.presenca_btn_cancelar).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				getDialog().dismiss();
				activity.mostrandoModal = false;
			}
		});


		new AlertDialog.Builder(activity).setView(view);
		// Shown before the window is adjusted: full width, height wrapping the content, and
		// resizing when the soft keyboard opens.
		getDialog().show();
		//Parametros final
        Window window = getDialog().getWindow();
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
		window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

	}

	/**
	 * A no-argument overload that builds the bundle and hands it to Fragment.setArguments(Bundle);
	 * only the response matching MODO is stored, so MODO 2 writes "agendaDetalhes" and never
	 * "agenda".
	 */
	public void setArguments() {
		Bundle bundle = new Bundle();
		bundle.putInt("modo", MODO);
		if (MODO == MODO_MAIN)
			bundle.putString("agenda", new Gson().toJson(agenda));
		else
			bundle.putString("agendaDetalhes", new Gson().toJson(agendaDetalhesResponse));

		super.setArguments(bundle);
	}

}

/*
 * Shows the details of one scheduled class, identified by gradeId and the ead flag, and lets the
 * user record attendance and add the class to a calendar. loadData queues a ModuloTask that
 * fetches the details, and postExecuteTask stores the result in agenda and calls carregarDados to
 * fill the header, the detail card and the attendance list. The agenda is serialized to JSON on
 * save and restored in getFragmentArgs. MainActivity holds shared state: mostrandoModal reopens
 * the attendance dialog in onStart, and a pending gradeId there triggers a geolocated attendance
 * submission once.
 */
package br.org.galnonix.ici.educacao.ui.fragment;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;
import android.net.Uri;
import android.os.Bundle;
import android.provider.CalendarContract;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.cardview.widget.CardView;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import br.org.galnonix.ici.EducacaoApp;
import br.org.galnonix.ici.R;
import br.org.galnonix.ici.educacao.controller.client.response.AgendaDetalhesResponse;
import br.org.galnonix.ici.educacao.controller.client.retorno.RespostaBase;
import br.org.galnonix.ici.educacao.controller.task.ModuloTask;
import br.org.galnonix.ici.educacao.ui.activity.MainActivity;
import br.org.galnonix.ici.educacao.ui.base.BaseFragmentApp;
import br.org.galnonix.ici.educacao.ui.fragment.adapter.FrequenciaAdapter;
import br.org.galnonix.ici.educacao.ui.fragment.adapter.FrequenciaParticipanteAdapter;
import br.org.galnonix.ici.icilibrary.controller.util.DataUtil;
import br.org.galnonix.ici.icilibrary.controller.util.Util;

import com.google.gson.Gson;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.Date;
import java.util.TimeZone;

/**
 * Fragment whose lifecycle hooks (argument reading, layout binding, view setup, event wiring, data
 * loading) are driven by BaseFragmentApp; it keeps the loaded agenda and the views it fills.
 */
public class AgendaDetalheFragment extends BaseFragmentApp {

	public final static String TAG = "AGENDA_DETALHE";

	private int gradeId;
	private boolean ead;

	/**
	 * Null until the details task returns or a saved state is restored, and set back to null by
	 * onRefresh; the methods that read it check Util.temValor first.
	 */
	private AgendaDetalhesResponse agenda;
	private RecyclerView recycle;

	private LinearLayoutManager layoutManager;
	private FrequenciaAdapter adapter_participante;
	private FrequenciaParticipanteAdapter adapter_docente;
	private CardView agendaDetalhes;
	private FrameLayout ver_mais;
	private FrameLayout ver_menos;
	private CircleImageView fab;
	private View mostrar_presenca;
	private LinearLayout cabecalho;
	private FrameLayout compartilhar;
	private LinearLayout divDocente;
	private LinearLayout divConteudo;
	private Dialog modal;
	private AlertDialog alerta;
	private Date dataWs;

	/**
	 * Opens the attendance dialog with the current agenda and this fragment, and sets
	 * mostrandoModal on the activity so onStart can show the dialog again after the fragment
	 * restarts.
	 */
	private void mostrarModal(){
		MainActivity main = (MainActivity) this.activity;
		FragmentManager fm = this.activity.getSupportFragmentManager();
		main.alertDialog = RegistrarPresencaFragment.newInstance(agenda, this);
		main.alertDialog.show(fm, "fragment_alert");
		main.mostrandoModal = true;
	}

	/**
	 * The fields set here are written into a bundle by setFragmentArguments and read back under
	 * the same keys in getFragmentArgs, so they survive re-creation of the fragment.
	 */
	public static AgendaDetalheFragment newInstance(int gradeId, boolean ead){
		AgendaDetalheFragment fragment = new AgendaDetalheFragment();
		fragment.gradeId = gradeId;
		fragment.ead = ead;
		fragment.setArguments();
		return fragment;
	}

	/**
	 * Does nothing when agenda has no value, so it can be called safely before the details arrive.
	 */
	public void carregarDados(){
		if (Util.temValor(agenda)){

			// The server's ead flag hides the address, teacher and content sections; the list
			// logic further down uses the fragment's own ead argument instead.
			if (agenda.entidade.ead){
				actionBar.findViewById(R.id.divEnderecoAgenda).setVisibility(View.GONE);
				divDocente.setVisibility(View.GONE);
				divConteudo.setVisibility(View.GONE);
			} else {
				actionBar.findViewById(R.id.divEnderecoAgenda).setVisibility(View.VISIBLE);
				divDocente.setVisibility(View.VISIBLE);
				divConteudo.setVisibility(View.VISIBLE);
			}

			((TextView)actionBar.findViewById(R.id.agendaDetalhe_aula)).setText(agenda.entidade.descricaoCurso);
			((TextView)actionBar.findViewById(R.id.agendaDetalhe_turma)).setText("Turma N° " + agenda.entidade.turmaId);

			((TextView)actionBar.findViewById(R.id.agendaDetalhe_dia)).setText(agenda.entidade.dataAula);
			((TextView)actionBar.findViewById(R.id.agendaDetalhe_local)).setText(agenda.entidade.local);
			TextView endereco = ((TextView)actionBar.findViewById(R.id.agendaDetalhe_endereco));
			endereco.setText(agenda.entidade.endereco);
			// ORs in the underline flag so existing paint flags are kept, marking the address as
			// tappable.
			endereco.setPaintFlags(endereco.getPaintFlags() |   Paint.UNDERLINE_TEXT_FLAG);
			((TextView)actionBar.findViewById(R.id.agendaDetalhe_espaco)).setText(agenda.entidade.espaco);

			((TextView)agendaDetalhes.findViewById(R.id.cargaHoraria)).setText(agenda.entidade.cargaHoraria);
			((TextView)agendaDetalhes.findViewById(R.id.modalidade)).setText(agenda.entidade.modalidade);
			((TextView)agendaDetalhes.findViewById(R.id.publico_alvo)).setText(agenda.entidade.publicoAlvo);
			((TextView)agendaDetalhes.findViewById(R.id.docentes)).setText(agenda.entidade.docentesAula);
			TextView objetivo_parte = ((TextView)agendaDetalhes.findViewById(R.id.objetivo_parte));
			// LinkMovementMethod makes links in the HTML text clickable; without it the links
			// render but do nothing when tapped.
			objetivo_parte.setMovementMethod(LinkMovementMethod.getInstance());
			objetivo_parte.setLinkTextColor(Color.BLUE);
			objetivo_parte.setText(Html.fromHtml(agenda.entidade.objetivo));

			// Vertical gradient from black at y=0 to transparent at y=150; CLAMP keeps any text
			// below 150 pixels fully transparent, so this preview fades out while the objetivo
			// view below gets the same text without the shader.
			Shader textShader = new LinearGradient(0, 0, 0, 150, Color.BLACK, Color.TRANSPARENT, Shader.TileMode.CLAMP);
			objetivo_parte.getPaint().setShader(textShader);

			TextView objetivo = ((TextView)agendaDetalhes.findViewById(R.id.objetivo));
			objetivo.setMovementMethod(LinkMovementMethod.getInstance());
			objetivo.setLinkTextColor(Color.BLUE);
			objetivo.setText(Html.fromHtml(agenda.entidade.objetivo));

			TextView ementa = ((TextView)agendaDetalhes.findViewById(R.id.ementa));
			ementa.setMovementMethod(LinkMovementMethod.getInstance());
			ementa.setLinkTextColor(Color.BLUE);
			ementa.setText(Html.fromHtml(agenda.entidade.ementa));



			// For non-EAD classes the list depends on the user type: tipoUsuario 1 gets the header
			// and the frequencias list, any other value gets the frequenciasParticipantes list
			// with the header INVISIBLE, so it still keeps its space. EAD classes only hide the
			// header (GONE).
			if (!ead){
				if (EducacaoApp.usuario.tipoUsuario == 1){
					cabecalho.setVisibility(View.VISIBLE);
					recycle.setAdapter(adapter_participante);
					adapter_participante.setData(agenda.entidade.frequencias);
				} else {
					cabecalho.setVisibility(View.INVISIBLE);
					recycle.setAdapter(adapter_docente);
					adapter_docente.setData(agenda.entidade.frequenciasParticipantes);
				}
			} else {
				cabecalho.setVisibility(View.GONE);
			}

			 // The attendance button and its label are shown only when the server allows
			 // attendance for this class.
			 if (agenda.entidade.permitePresenca){
				fab.setVisibility(View.VISIBLE);
				mostrar_presenca.setVisibility(View.VISIBLE);
			}else{
				fab.setVisibility(View.GONE);
				mostrar_presenca.setVisibility(View.GONE);
			}


		// Local snapshot so the click listener keeps using the agenda that was bound here, even
		// after onRefresh sets the field to null.
		final 	AgendaDetalhesResponse agendaEndereco =	agenda;

			 actionBar.findViewById(R.id.agendaDetalhe_endereco).setOnClickListener(new View.OnClickListener() {
				 @Override
				 public void onClick(View view) {
					 try{
					 if (agendaEndereco.entidade.endereco != null){
						 String endereco = agendaEndereco.entidade.endereco;

						 String strUri = "https://www.google.com/maps/dir/?api=1&destination=" + endereco  + "&directionsmode=transit";
						 Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(strUri));
						 // Targets the Maps activity explicitly, so startActivity throws when that
						 // app is missing; the catch below turns this into a toast.
						 intent.setComponent(new ComponentName("com.google.android.apps.maps", "com.google.android.maps.MapsActivity"));
						 startActivity(intent);

					 }
				 }catch(Exception e){
						 Toast.makeText(getContext(), "Verifique se o Google Maps está instalado em seu dispositivo", Toast.LENGTH_SHORT).show();
				 }
				 }
			 });
		}
	}

	/**
	 * Asynchronous; the result arrives in postExecuteTask under LISTAR_AGENDA_DETALHES.
	 */
	public void carregarDetalhesAgenda(){
		// 160: carregar detalhes da agenda
		getTaskService().addTask(new ModuloTask(this,ModuloTask.LISTAR_AGENDA_DETALHES,gradeId,ead));
	}

	@Override
	public Bundle getFragmentArgs(Bundle savedState) {
		// Arguments restore gradeId and ead, and a saved state restores the agenda JSON written by
		// onSaveInstanceState.
		Bundle args = super.getFragmentArgs(savedState);
		if (args != null) {
			gradeId = args.getInt("gradeId");
			ead = args.getBoolean("ead");
		}

		if (savedState != null){
			agenda = (new Gson()).fromJson(savedState.getString("agenda"), AgendaDetalhesResponse.class);
		}

		return args;
	}

	@Override
	public void getLayoutField(View viewGroup) {
		agendaDetalhes = (CardView) viewGroup.findViewById(R.id.agendaDetalhes);
		ver_mais = viewGroup.findViewById(R.id.btn_ver_mais);
		ver_menos = viewGroup.findViewById(R.id.btn_ver_menos);
		recycle = viewGroup.findViewById(R.id.recyclerFrequencia);
		fab = viewGroup.findViewById(R.id.fab_detatelhes);
		mostrar_presenca = viewGroup.findViewById(R.id.mostrar_presenca);
		cabecalho = viewGroup.findViewById(R.id.cabecalho);
		// compartilhar is looked up in the action bar, not in this fragment's view, so the toolbar
		// must already contain it.
		compartilhar = actionBar.findViewById(R.id.compartilhar);
		divDocente = viewGroup.findViewById(R.id.divDocente);
		divConteudo = viewGroup.findViewById(R.id.divConteudo);
	}

	@Override
	public String getTAG() {
		return TAG;
	}

	@Override
	public void loadData() {
		// A missing gradeId or a gradeId of 0 both show the no-class message and pop the fragment;
		// only a non-zero id starts the load.
		if (Util.temValor(gradeId)){
			if (gradeId != 0) {
				carregarDetalhesAgenda();
			}else{
				showLongToast("Você não possuí nenhuma aula agendada");
				this.activity.popFragment();
			}
		} else {
			showLongToast("Você não possuí nenhuma aula agendada");
			this.activity.popFragment();
		}

	}

	@Override
	public void onClick(View v) {
		// The first three cases return early; compartilhar and unmatched ids fall through to
		// super.onClick.
		switch (v.getId()) {
			// Expands the card: shows the extra information, hides the collapsed part and swaps
			// the more button for the less button. btn_ver_menos reverses each step.
			case R.id.btn_ver_mais: {
				agendaDetalhes.findViewById(R.id.informacoes_extras).setVisibility(View.VISIBLE);
				agendaDetalhes.findViewById(R.id.informacoes_esconder).setVisibility(View.GONE);
				agendaDetalhes.findViewById(R.id.btn_ver_menos).setVisibility(View.VISIBLE);
				agendaDetalhes.findViewById(R.id.btn_ver_mais).setVisibility(View.GONE);

				return;
			}
			case R.id.btn_ver_menos: {
				agendaDetalhes.findViewById(R.id.informacoes_extras).setVisibility(View.GONE);
				agendaDetalhes.findViewById(R.id.informacoes_esconder).setVisibility(View.VISIBLE);
				agendaDetalhes.findViewById(R.id.btn_ver_menos).setVisibility(View.GONE);
				agendaDetalhes.findViewById(R.id.btn_ver_mais).setVisibility(View.VISIBLE);
				return;
			}
			// Ignored until the details have loaded, because the dialog needs the agenda.
			case R.id.fab_detatelhes: {
				if (Util.temValor(agenda)) {
					mostrarModal();
				}
				return;
			}
			case R.id.compartilhar:{
					// Needs both calendar dates, because DataUtil parses each of them into the
					// event's start and end times in milliseconds.
					if (Util.temValor(agenda) && Util.temValor(agenda.entidade.dataCalendarioInicio) && Util.temValor(agenda.entidade.dataCalendarioFim)){
						Intent intent = new Intent(Intent.ACTION_EDIT);
						intent.setType("vnd.android.cursor.item/event");
						intent.setData(CalendarContract.Events.CONTENT_URI);
						intent.putExtra(CalendarContract.Events.TITLE, agenda.entidade.descricaoCurso);
						intent.putExtra(CalendarContract.Events.EVENT_LOCATION, agenda.entidade.endereco);
						// Sends the event time zone as the ID string America/Sao_Paulo.
						intent.putExtra(CalendarContract.Events.EVENT_TIMEZONE, TimeZone.getTimeZone("America/Sao_Paulo").getID());
						intent.putExtra(CalendarContract.EXTRA_EVENT_BEGIN_TIME, DataUtil.getDateCalendarAgenda(agenda.entidade.dataCalendarioInicio).getTimeInMillis());
						intent.putExtra(CalendarContract.EXTRA_EVENT_END_TIME, DataUtil.getDateCalendarAgenda(agenda.entidade.dataCalendarioFim).getTimeInMillis());
						intent.putExtra(CalendarContract.Events.ALL_DAY, false);

						startActivity(intent);
					}
			}
		}
		super.onClick(v);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		// The inflated root is a SwipeRefreshLayout kept in swipeRefresh; pulling it calls
		// onRefresh.
		swipeRefresh = (SwipeRefreshLayout) inflater.inflate(R.layout.fragment_agenda_detalhe, container, false);
		return swipeRefresh;
	}

	@Override
	public void onRefresh() {
		// Clears the agenda and detaches the adapter so old rows disappear before loadData queues
		// a new fetch.
		agenda = null;
		recycle.setAdapter(null);
		loadData();
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Stores the agenda as JSON; getFragmentArgs turns it back into an object.
		outState.putString("agenda", (new Gson()).toJson(agenda));
	}

	@Override
	public void onStart() {
		super.onStart();
		// GPS is started on every start so a coordinate can be read for the geolocated attendance
		// below.
		this.activity.getGpsUtil().startGPS();
		MainActivity main = (MainActivity) this.activity;
		// A dialog that was open before the restart is shown again, and in that case the pending
		// submission is left for a later start.
		if (main.mostrandoModal){
			mostrarModal();
		} else {
			// -1 means nothing is pending. The id is copied and reset to -1 before the task is
			// queued, so one request is sent and later onStart calls skip it.
			if (main.gradeId != -1){
				int gradeId = main.gradeId;
				main.gradeId = -1;
				// 190: validar presença com a coordenada atual
				getTaskService().addTask(new ModuloTask(this, ModuloTask.PARTICIPANTE_MARCAR_PRESENCA_GEO, gradeId, this.activity.getGpsUtil().getCoordenada().Latitude, this.activity.getGpsUtil().getCoordenada().Longitude));
			}
		}

	}

	@Override
	public void postExecuteTask(Object resultado, int codigoOperacao) {
		switch (codigoOperacao) {
			// For both marking modes the server's description is shown in a dialog whether sucesso
			// is true or false, and a String result is shown as the message; closing the dialog
			// does nothing more.
			case ModuloTask.PARTICIPANTE_MARCAR_PRESENCA_GEO:{
				if (resultado != null && resultado instanceof RespostaBase) {
					try {
					RespostaBase resposta = (RespostaBase) resultado;
						if (resposta.sucesso) {
							modal = getDialog(null, resposta.descricao, "OK", null, true, (dialog, which) -> {
							});
							modal.show();
						} else if (!resposta.sucesso) {
							modal = getDialog(null, resposta.descricao, "OK", null, true, (dialog, which) -> {
							});
							modal.show();
						}
					}catch (Exception e){
						e.printStackTrace();
					}
				}else if (resultado instanceof String){
					modal = getDialog(null, (String)resultado, "OK", null, true, (dialog, which) -> {
					});
					modal.show();

				}
				break;
			}
			case ModuloTask.DOCENTE_MARCAR_PRESENCA: {
				if (resultado != null && resultado instanceof RespostaBase) {
					try {
						RespostaBase resposta = (RespostaBase) resultado;
						if (resposta.sucesso) {
							modal = getDialog(null, resposta.descricao, "OK", null, true, (dialog, which) -> {
							});
							modal.show();
						} else if (!resposta.sucesso) {
							modal = getDialog(null, resposta.descricao, "OK", null, true, (dialog, which) -> {
							});
							modal.show();
						}
					}catch (Exception e){
						e.printStackTrace();
					}
				}else if (resultado instanceof String){
					modal = getDialog(null, (String)resultado, "OK", null, true, (dialog, which) -> {
					});
					modal.show();

				}
				break;
			}
			// Success stores the agenda and fills the screen; a String result pops the fragment
			// and shows it as a toast. stopSwipeRefresh runs in every case so the spinner never
			// stays on.
			case ModuloTask.LISTAR_AGENDA_DETALHES: {
				if (resultado != null && resultado instanceof AgendaDetalhesResponse) {
					agenda = (AgendaDetalhesResponse) resultado;
					carregarDados();
				} else if (resultado instanceof String) {
					activity.popFragment();
					showLongToast((String) resultado);
				}
				stopSwipeRefresh();
				break;
			}
			// Unlike the other marking results, pressing OK here reloads the details so the
			// attendance list shows the new record.
			case ModuloTask.PARTICIPANTE_MARCAR_PRESENCA: {
				if (resultado != null && resultado instanceof RespostaBase) {
					try {
						modal = getDialog(null, ((RespostaBase) resultado).descricao, "OK", null, true, new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								carregarDetalhesAgenda();
							}
						});
						modal.show();
					}catch (Exception e){
						e.printStackTrace();
					}
				}else if (resultado instanceof String){
					modal = getDialog(null, (String)resultado, "OK", null, true, new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							carregarDetalhesAgenda();
						}
					});
					modal.show();
				}
				break;
			}
		}
	}

	@Override
	public void setFragmentArguments(Bundle bundle) {
		bundle.putInt("gradeId", gradeId);
		bundle.putBoolean("ead", ead);
	}

	@Override
	public void setLayoutView(View vg, Bundle savedState) {
		setTitle(getString(R.string.agenda_titulo));
		setToolbarDetalhesAgenda();
		compartilhar.setVisibility(View.VISIBLE);
		// Adapters are created once and reused when the view is rebuilt; carregarDados picks which
		// one the list uses.
		if (adapter_participante == null){
			adapter_participante = new FrequenciaAdapter();
		}
		if (adapter_docente == null){
			adapter_docente = new FrequenciaParticipanteAdapter();
		}
		layoutManager = new LinearLayoutManager(getActivity());
		recycle.setHasFixedSize(false);
		recycle.setLayoutManager(layoutManager);
	}

	@Override
	public void setViewEvent(View viewGroup, Bundle savedState) {
		// All four listeners go to this fragment's onClick, which tells them apart by view id.
		ver_mais.setOnClickListener(this);
		ver_menos.setOnClickListener(this);
		fab.setOnClickListener(this);
		compartilhar.setOnClickListener(this);
	}

}

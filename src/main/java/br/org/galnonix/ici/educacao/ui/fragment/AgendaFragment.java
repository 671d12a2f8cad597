/*
 * Shows the user's course events in a calendar covering the current month through December. It
 * opens each event's detail screen and lets the user cancel an enrollment from a dialog. loadData
 * either queues a server fetch or reuses the list already held, and postExecuteTask receives every
 * task result and dispatches on the operation code. The event list and the agenda scroll position
 * are the shared state. onSaveInstanceState writes them as JSON to a file, and getFragmentArgs
 * reads them back when the screen is recreated, so a restored non-empty list skips the fetch.
 */
package br.org.galnonix.ici.educacao.ui.fragment;

import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import br.org.galnonix.ici.R;
import br.org.galnonix.ici.educacao.controller.client.response.AgendaEntidadeResponse;
import br.org.galnonix.ici.educacao.controller.client.retorno.Retorno;
import br.org.galnonix.ici.educacao.controller.task.ModuloTask;
import br.org.galnonix.ici.educacao.ui.base.BaseFragmentApp;
import br.org.galnonix.ici.icilibrary.controller.util.Constants;
import br.org.galnonix.ici.icilibrary.controller.util.Util;

import com.github.welsalix.agendacalendarview.AgendaCalendarView;
import com.github.welsalix.agendacalendarview.CalendarManager;
import com.github.welsalix.agendacalendarview.CalendarPickerController;
import com.github.welsalix.agendacalendarview.CalendarScrollViewPosition;
import com.github.welsalix.agendacalendarview.models.BaseEventCalendar;
import com.github.welsalix.agendacalendarview.models.DayItem;
import com.github.welsalix.agendacalendarview.utils.BusProvider;
import com.github.welsalix.agendacalendarview.utils.Events;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import androidx.appcompat.app.AlertDialog;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

public class AgendaFragment extends BaseFragmentApp implements CalendarPickerController {
	public static final String TAG = "AGENDA";
	/**
	 * File name, under the "main/" folder passed to Util, that onSaveInstanceState writes and
	 * getFragmentArgs reads back.
	 */
	private static final String STATE_FILE = "agenda.state";

	private Calendar minDate;
	private Calendar maxDate;


	private AgendaCalendarView calendarView;
	private TextView msg;
	/**
	 * When null or empty, loadData queues a fetch; when non-empty, the list is reused and handed
	 * straight to setEvents.
	 */
	private List<BaseEventCalendar> agendaCursos = new ArrayList<>();
	/**
	 * Captured when an event is opened and pushed back into the agenda view by loadCursos, so
	 * returning from a detail can land at the same place; reset on every fresh fetch.
	 */
	private CalendarScrollViewPosition position;	
	private Dialog dialogPadrao = null;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);

		swipeRefresh = (SwipeRefreshLayout) inflater.inflate(R.layout.fragment_agenda, container, false);
		return swipeRefresh;
	}

	@Override
	public String getTAG() {
		return TAG;
	}

	@Override
	public void setFragmentArguments(Bundle args) {
	}

	@Override
	public Bundle getFragmentArgs(Bundle savedBundle) {
		Bundle args = super.getFragmentArgs(savedBundle);
		
		if(savedBundle != null) {
			Gson gson = new Gson();
			
			// Restores state only when the system supplies a saved bundle, but the values come
			// from the file, not the bundle. If the file yields no map, both fields keep their
			// current values.
			HashMap<String, String> map = (HashMap<String, String>)Util.readArgumentsFromFile("main/", STATE_FILE, HashMap.class, false);
			if(map != null) {
				position = 					gson.fromJson(map.get("position"), CalendarScrollViewPosition.class);
				agendaCursos = 					gson.fromJson(map.get("agendaCursos"), new TypeToken<List<BaseEventCalendar>>(){}.getType());		
			}
		}

		return args;
	}

	@Override
	public void getLayoutField(View viewLayout) {
		calendarView = (AgendaCalendarView) viewLayout.findViewById(R.id.agenda_calendar_view);
		msg = (TextView) viewLayout.findViewById(R.id.msg);
	}

	@Override
	public void setLayoutView(View viewLayout, Bundle savedBundle) {
		setTopbar();
		setTitle(getString(R.string.agenda_titulo));

		// The range runs from the first of the current month to 31 December of the current year; a
		// start on 15 March gives 1 March to 31 December. Both maxDate fields are set before any
		// read, so Calendar resolves them together even in a 30-day month.
		minDate = Calendar.getInstance();
		maxDate = Calendar.getInstance();

		minDate.set(Calendar.DAY_OF_MONTH, 1);
		maxDate.set(Calendar.DAY_OF_MONTH, 31);
		maxDate.set(Calendar.MONTH, Calendar.DECEMBER);

		calendarView.init(minDate, maxDate, Locale.getDefault(), this, swipeRefresh);
	}

	@Override
	public void setViewEvent(View viewLayout, Bundle savedBundle) {
	}

	@Override
	public void loadData() {
		// An empty list triggers a server request whose result arrives in postExecuteTask; a
		// non-empty one, such as one restored from the state file, is shown without a request.
		if(agendaCursos == null || agendaCursos.size() == 0) {
			getTaskService().addTask(new ModuloTask(this, ModuloTask.LISTAR_AGENDA));
			
			// A new list is loaded without the previous scroll position.
			position = null;
		} else {
			setEvents();
		}
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
	}

	@Override
	public void postExecuteTask(Object retorno, int operacao) {
		switch (operacao) {
		case ModuloTask.LISTAR_AGENDA://Lista da agenda
			// Starts from an empty list so a missing or unexpected result leaves no stale events;
			// the spinner is stopped for every outcome of this case.
			agendaCursos = new ArrayList<BaseEventCalendar>();
			
			if(retorno != null && retorno instanceof AgendaEntidadeResponse) {
				try {
					agendaCursos =  ((AgendaEntidadeResponse) retorno).entidade;
					
					// The "no events" message is hidden only when the returned list has a value
					// and at least one item.
					if(Util.temValor(agendaCursos) && agendaCursos.size() > 0) {
						msg.setVisibility(View.GONE);
					} else {
						msg.setVisibility(View.VISIBLE);
					}

					setEvents();
				} catch(Exception e) {
					e.printStackTrace();
				}
			} 
			
			stopSwipeRefresh();
			break;
		case ModuloTask.LOAD_CURSOS:
			// Pushes the stored scroll position into the agenda view, then posts EventsFetched on
			// the calendar bus so the view picks up the events.
			loadCursos();
			break;
		case ModuloTask.CANCELAR_INSCRICAO://Ligado com a modal dialogPadrao
			if(retorno != null && retorno instanceof Retorno){
				try { 
					// Shows the server's description of the cancellation, then refetches the
					// agenda from scratch through onRefresh.
					showDialog(getString(R.string.inscricao_modal_cancelar_inscricao), ((Retorno) retorno).descricao);
					onRefresh();
				} catch (Exception e) {
					e.printStackTrace();
				}
			} else if(retorno instanceof String) {
				showLongToast((String) retorno);
			}
			break;
		}
	}

	private void setEvents() {
		// Queues the list in a ModuloTask instead of drawing it directly.
		getTaskService().addTask(new ModuloTask(this, agendaCursos));
	}

	@Override
	public void onDaySelected(DayItem dayItem) {

	}

	@Override
	public void onEventSelected(int inscricao_id) {
		showDialog(inscricao_id);//Aqui abre a modal.
	}

	@Override
	public void onEventSelected(BaseEventCalendar baseEvent, final CalendarScrollViewPosition position) {
		this.position = position;
		
		// A non-zero gradeId takes priority; otherwise only a distance-learning event with a turma
		// opens a detail. Any other event only updates the stored position.
		if(Util.temValor(baseEvent.gradeId) && baseEvent.gradeId != 0) {
			activity.replaceFragment(AgendaDetalheFragment.newInstance(baseEvent.gradeId, baseEvent.ead));
		} else if(baseEvent.ead && Util.temValor(baseEvent.turma)) {
			activity.replaceFragment(AgendaDetalheFragment.newInstance(baseEvent.turma, baseEvent.ead));
		}
	}

	@Override
	public void onChangeMonth(String month) {
		setSubTitle(month);
	}

	@Override
	public void onRefresh() {
		// Clearing both fields forces loadData down the fetch branch.
		agendaCursos =  null;
		position = null;
		
		loadData();
	}

	private void loadCursos() {
		calendarView.mAgendaView.position = position;
		BusProvider.getInstance(false).send(new Events.EventsFetched());
	}

	private void cancelarInscricao(int inscricao_id, String motivo) {
		getTaskService().addTask(new ModuloTask(this, ModuloTask.CANCELAR_INSCRICAO, motivo, inscricao_id));
	}

	public static AgendaFragment newInstance() {
		CalendarManager.getInstance(Constants.activity);

		AgendaFragment fragment = new AgendaFragment();
		fragment.setArguments();

		return fragment;
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);

		// The same position is also written to the file map below, which is what getFragmentArgs
		// restores from.
		outState.putString("position", new Gson().toJson(position));
		
		HashMap<String, String> map = new HashMap<String, String>(2);
		
		map.put("position",		new Gson().toJson(position));
		map.put("agendaCursos",		new Gson().toJson(agendaCursos));
		
		Util.saveArgumentsToFile("main/", STATE_FILE, map);
	}


	//Esta função Mostra a modal dialogPadrao
	private void showDialog(final int inscricao_id) {
		// Closes any dialog already open, so only one cancellation dialog exists at a time.
		if(dialogPadrao != null && dialogPadrao.isShowing()) {
			dialogPadrao.dismiss();
		}

		AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(getContext());

		LayoutInflater inflater = getLayoutInflater();
		View dialogView = inflater.inflate(R.layout.fragment_dialog_cancelar, null);

		final EditText edtMotivo = (EditText) dialogView.findViewById(R.id.cancelamentoMotivo);
		dialogView.findViewById(R.id.btnInscCancelar).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// By the time a button is clicked, dialogPadrao holds the dialog created below.
				dialogPadrao.dismiss();

				// Queues the cancellation with the typed reason, which may be empty; the result
				// returns as CANCELAR_INSCRICAO.
				cancelarInscricao(inscricao_id, edtMotivo.getText().toString());//Passa a mensagem + o Id para cancelar.
			}
		});
		dialogView.findViewById(R.id.btnInscVoltar).setActivated(true);
		dialogView.findViewById(R.id.btnInscVoltar).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				dialogPadrao.dismiss();
			}
		});

		dialogBuilder.setView(dialogView);
		// Not cancelable, so only the two buttons can close the dialog.
		dialogBuilder.setCancelable(false);
		dialogPadrao = dialogBuilder.create();
		dialogPadrao.show();
	}
}

/*
 * Lists announcements in a RecyclerView and opens the detail screen when one is tapped. loadData
 * queues a UsuarioTask, and postExecuteTask fills the adapter or shows the "no records" text or an
 * error. The id field, with -1 meaning none, is handed to the adapter together with the first
 * non-empty list and then cleared. It is kept in the saved instance state, so a pending id
 * survives recreation until it has been used once.
 */
package br.org.galnonix.ici.educacao.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import br.org.galnonix.ici.R;
import br.org.galnonix.ici.educacao.controller.client.response.ComunicadoListResponse;
import br.org.galnonix.ici.educacao.controller.task.UsuarioTask;
import br.org.galnonix.ici.educacao.ui.base.BaseFragmentApp;
import br.org.galnonix.ici.educacao.ui.fragment.adapter.ComunicadosAdapter;
import br.org.galnonix.ici.icilibrary.controller.util.Util;

public class ComunicadosFragment extends BaseFragmentApp implements ComunicadosAdapter.ComunicadosAdapterListener {
	public static final String TAG = "COMUNICADOS";
	private RecyclerView recycle;
	private ComunicadosAdapter adapter;
	private TextView nenhumRegistro;
	/**
	 * Announcement id passed to the adapter with the list; -1 stands for none.
	 */
	private int id = -1;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);

		swipeRefresh = (SwipeRefreshLayout) inflater.inflate(R.layout.fragment_comunicados, container, false);
		return swipeRefresh;
	}

	@Override
	public void setFragmentArguments(Bundle args) {
	}

	@Override
	public Bundle getFragmentArgs(Bundle savedBundle) {
		if(savedBundle != null) {
			// Restores the id written by onSaveInstanceState, defaulting to -1 if the key is
			// absent.
			id = savedBundle.getInt("id", -1);
		}

		return super.getFragmentArgs(savedBundle);
	}

	@Override
	public void getLayoutField(View viewLayout) {
		recycle = (RecyclerView) viewLayout.findViewById(R.id.listaComunicados);
		nenhumRegistro = (TextView) viewLayout.findViewById(R.id.nenhumRegistro);
	}

	@Override
	public void setLayoutView(View viewLayout, Bundle savedBundle) {
		setTitle(R.string.titulo_notificacoes);

		// The adapter is built once per fragment instance and reattached when the view is
		// recreated.
		if(adapter == null) {
			adapter = new ComunicadosAdapter(this);
		}

		recycle.setHasFixedSize(true);
		recycle.setLayoutManager(new LinearLayoutManager(getActivity()));
		recycle.setAdapter(adapter);
	}

	@Override
	public void setViewEvent(View viewLayout, Bundle savedBundle) {
	}

	@Override
	public void loadData() {
		getTaskService().addTask(new UsuarioTask(UsuarioTask.LISTAR_COMUNICADOS, this));
	}

	@Override
	public void postExecuteTask(Object retorno, int operacao) {
		switch (operacao) {
		case UsuarioTask.LISTAR_COMUNICADOS://Lista de comunicados
			if(retorno != null && retorno instanceof ComunicadoListResponse) {
				try {
					ComunicadoListResponse response = (ComunicadoListResponse) retorno;
					if(response.sucesso) {
						if(Util.temValor(response.entidade) && response.entidade.size() > 0) {
							adapter.setData(response.entidade, id);
							// Cleared after first use, so later refreshes pass -1 to the adapter.
							id = -1;
							nenhumRegistro.setVisibility(View.GONE);
						} else {
							nenhumRegistro.setVisibility(View.VISIBLE);
						}
					} else {
						// A response flagged as not successful shows its description as a toast
						// instead of touching the list.
						showLongToast(response.descricao);
					}
				} catch(Exception e) {
					e.printStackTrace();
				}
			} else if(retorno instanceof String) {
				showLongToast((String) retorno);
			}
			break;
		default:
			break;
		}
	}

	@Override
	public void onComunicado(ComunicadoListResponse.Entidade comunicado) {
		activity.replaceFragment(ComunicadoDetalhesFragment.newInstance(comunicado.id));
	}

	@Override
	public void onRefresh() {
		loadData();
		// The spinner stops as soon as the request is queued, not when the list arrives.
		stopSwipeRefresh();
	}

	public static ComunicadosFragment newInstance() {
		ComunicadosFragment fragment = new ComunicadosFragment();
		fragment.id = -1;
		fragment.setArguments();

		return fragment;
	}

	public static ComunicadosFragment newInstance(int id) {
		ComunicadosFragment fragment = new ComunicadosFragment();
		fragment.id = id;
		fragment.setArguments();

		return fragment;
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putInt("id", id);
	}

	@Override
	public String getTAG() {
		return TAG;
	}

}

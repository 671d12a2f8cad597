/*
 * Shows the title and HTML body of one announcement, loaded by id from the server. newInstance
 * stores the id, setFragmentArguments writes it under "comunicadoId", and getFragmentArgs reads it
 * back, so the id survives recreation. loadData queues a UsuarioTask, and postExecuteTask renders
 * the response or toasts an error string.
 */
package br.org.galnonix.ici.educacao.ui.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import br.org.galnonix.ici.R;
import br.org.galnonix.ici.educacao.controller.client.response.ComunicadoResponse;
import br.org.galnonix.ici.educacao.controller.task.UsuarioTask;
import br.org.galnonix.ici.educacao.ui.base.BaseFragmentApp;
import br.org.galnonix.ici.icilibrary.controller.util.Util;

public class ComunicadoDetalhesFragment extends BaseFragmentApp {
	public static final String TAG = "COMUNICADOS_DETALHES";
	private TextView txtTituloComunicado;
	private TextView txtDescricaoComunicado;
	private int comunicadoId;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);

		swipeRefresh = (SwipeRefreshLayout) inflater.inflate(R.layout.fragment_comunicados_detalhes, container, false);
		return swipeRefresh;
	}

	@Override
	public void setFragmentArguments(Bundle args) {
		// Pairs with the key read in getFragmentArgs; the two names must match.
		args.putInt("comunicadoId", comunicadoId);
	}

	@Override
	public Bundle getFragmentArgs(Bundle savedBundle) {
		Bundle args = super.getFragmentArgs(savedBundle);

		if(args != null) {
			// getInt returns 0 if the key is absent, so a missing argument requests announcement
			// 0.
			comunicadoId = args.getInt("comunicadoId");
		}

		return args;
	}

	@Override
	public void getLayoutField(View viewLayout) {
		txtDescricaoComunicado = (TextView) viewLayout.findViewById(R.id.txtDescricaoComunicado);
		txtTituloComunicado = (TextView) viewLayout.findViewById(R.id.txtTituloComunicado);
	}

	@Override
	public void setLayoutView(View viewLayout, Bundle savedBundle) {
		setTitle(R.string.titulo_comunicados);
	}

	@Override
	public void setViewEvent(View viewLayout, Bundle savedBundle) {

	}

	@Override
	public void onRefresh() {
		loadData();
		// The spinner stops as soon as the request is queued, before any result arrives.
		stopSwipeRefresh();
	}

	@Override
	public void loadData() {
		getTaskService().addTask(new UsuarioTask(UsuarioTask.LISTAR_COMUNICADOS_DETALHES, comunicadoId, this));
	}

	@Override
	public void postExecuteTask(Object retorno, int operacao) {
		switch (operacao) {
		case UsuarioTask.LISTAR_COMUNICADOS_DETALHES://Detalhe do comunicado
			if(retorno != null && retorno instanceof ComunicadoResponse) {
				try {
					ComunicadoResponse response = (ComunicadoResponse) retorno;
					if(Util.temValor(response)) {
						carregarComunicado(response);
					}
				} catch(Exception e) {
					e.printStackTrace();
				}
			} else if(retorno instanceof String) {
				showLongToast((String) retorno);
			}
			break;
		}
	}
	
	private void carregarComunicado(ComunicadoResponse response) {
		// The description is HTML; LinkMovementMethod makes its links clickable, and they are
		// drawn in blue.
		txtDescricaoComunicado.setText(Html.fromHtml(response.entidade.descricao));
		txtDescricaoComunicado.setMovementMethod(LinkMovementMethod.getInstance());
		txtDescricaoComunicado.setLinkTextColor(Color.BLUE);
		txtTituloComunicado.setText(response.entidade.titulo);
	}

	public static ComunicadoDetalhesFragment newInstance(int comunicadoId) {
		ComunicadoDetalhesFragment fragment = new ComunicadoDetalhesFragment();
		fragment.comunicadoId = comunicadoId;
		fragment.setArguments();

		return fragment;
	}

	@Override
	public String getTAG() {
		return TAG;
	}

}

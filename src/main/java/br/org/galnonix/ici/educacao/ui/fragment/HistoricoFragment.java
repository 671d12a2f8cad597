/*
 * Shows the user's course history and opens a saved certificate PDF. loadData first reads a cached
 * HistoricoResponse from a file named per user; if that gives no entries it queues a
 * LISTAR_HISTORICO ModuloTask. postExecuteTask saves the response to that file and adds each
 * entry's cursos to the adapter. onRefresh and recarregar clear the cache folder, the adapter and
 * the in-memory response, then run loadData again.
 */
package br.org.galnonix.ici.educacao.ui.fragment;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import br.org.galnonix.ici.EducacaoApp;
import br.org.galnonix.ici.R;
import br.org.galnonix.ici.educacao.controller.client.response.historico.HistoricoResponse;
import br.org.galnonix.ici.educacao.controller.task.ModuloTask;
import br.org.galnonix.ici.educacao.ui.base.BaseFragmentApp;
import br.org.galnonix.ici.educacao.ui.fragment.adapter.HistoricoAdapter;
import br.org.galnonix.ici.icilibrary.controller.util.Util;

import java.io.File;

public class HistoricoFragment extends BaseFragmentApp implements HistoricoAdapter.HistoricoAdapterListener {
	
	public static final String TAG = "HISTORICO";
	
	private String name;
	private RecyclerView recyclerHistorico;
	private HistoricoAdapter adapter;
	private TextView historicoMsg;
	private HistoricoResponse historico;

	private void carregar(){

		getTaskService().addTask(new ModuloTask(this, ModuloTask.LISTAR_HISTORICO));

	}

	public HistoricoFragment(){
		// The cache file name includes the user id, so EducacaoApp.usuario must be set before this
		// fragment is built.
		this.name = "historico." + EducacaoApp.usuario.id + ".list";
	}
	
	public static HistoricoFragment newInstance(){
		HistoricoFragment fragment = new HistoricoFragment();
		
		fragment.setArguments();
		
		return fragment;
	}
	
	@Override
	public void getLayoutField(View view) {
		historicoMsg = view.findViewById(R.id.historicoMsg);
		recyclerHistorico = view.findViewById(R.id.recyclerHistorico);
	}

	@Override
	public String getTAG() {
		return TAG;
	}

	@Override
	public void loadData() {

		historico = (HistoricoResponse) Util.readArgumentsFromFile(TAG, name, HistoricoResponse.class, false);

		// A cached response with no entries counts as missing and triggers a server request.
		if(historico == null || historico.entidade == null || historico.entidade.size() == 0){
			carregar();
		}else {
			if (historico.entidade.size() == 0) {
				historicoMsg.setVisibility(View.VISIBLE);
			} else {
				historicoMsg.setVisibility(View.GONE);
			}

			// The adapter is emptied before cached entries are added, so running loadData again
			// does not duplicate rows.
			adapter.setData(null);
			for (HistoricoResponse.Entidade h : historico.entidade) {
				adapter.addData(h.cursos);
			}
		}

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle args) {
		super.onCreateView(inflater, container, args);
		swipeRefresh = (SwipeRefreshLayout)inflater.inflate(R.layout.fragment_historico, container, false);
		return swipeRefresh;
	}

	@Override
	public void onRefresh() {

		// Clearing the cache folder before loadData lets it fall back to a server request when
		// nothing usable is read.
		File pathHistorico = Util.getFile(2, TAG);
		Util.setPath(pathHistorico, 2, true);
		
		adapter.setData(null);
		historico = null;
		loadData();
	}

	@Override
	public void openPDF(){

		// The PDF is shared through a FileProvider content URI with read permission granted, so
		// the chosen viewer can open it; if no app can handle it a toast is shown.
		File arquivo = Util.getFile(2, "certificado.pdf");

		Uri uri = FileProvider.getUriForFile(activity, "br.org.galnonix.ici.veredas.fileprovider", arquivo);

		Intent intent = new Intent();
		intent.setAction(Intent.ACTION_VIEW);
		intent.setDataAndType(uri, "application/pdf");
		intent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
		intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

		try{

			activity.startActivity(Intent.createChooser(intent, "Escolha o Aplicativo"));

		} catch(ActivityNotFoundException e){

			this.showLongToast("Não foi possível emitir o certificado");

		}
	}

	@Override
	public void postExecuteTask(Object data, int taskId) {

		switch (taskId) {

			case ModuloTask.LISTAR_HISTORICO:

				// A String result is shown as a message; any other non-history result is ignored,
				// though the spinner still stops.
				if(data == null || !(data instanceof HistoricoResponse)) {

					if(data instanceof String) {
						this.showLongToast((String) data);
					}

				} else {

					// salvar hostorico
						
					try{

						HistoricoResponse historico = (HistoricoResponse)data;

						// Saves the whole response, which loadData reads back as a HistoricoResponse.
						Util.saveArgumentsToFile(TAG, name, historico);

						
						// Entries are added to whatever the adapter holds; onRefresh empties it
						// before reloading.
						if(historico.entidade.size() == 0){
							
							historicoMsg.setVisibility(View.VISIBLE);
							
						}else{

							historicoMsg.setVisibility(View.GONE);
							
							for(HistoricoResponse.Entidade h : historico.entidade) {
								
								adapter.addData(h.cursos);
								
							}
						}
						
					}catch(Exception e){
						// A failure while saving or displaying is printed and swallowed, and the
						// spinner is still stopped below.
						e.printStackTrace();
					}
				}

				stopSwipeRefresh();
				break;
		}

	}

	@Override
	public void recarregar() {
		// Reloading from elsewhere behaves like a pull to refresh.
		onRefresh();
	}

	@Override
	public void setFragmentArguments(Bundle args) {
		
	}

	@Override
	public void setLayoutView(View view, Bundle args) {
		 setTitle(getString(R.string.titulo_historico));
		
		if(adapter == null){
			adapter = new HistoricoAdapter(activity, this, this);
		}
		
		// Rows are not fixed-size, so the list may resize as history entries are added.
		recyclerHistorico.setHasFixedSize(false);
		recyclerHistorico.setLayoutManager(new LinearLayoutManager(getActivity()));
		recyclerHistorico.setAdapter(adapter);
	}

	@Override
	public void setViewEvent(View view, Bundle args) {
		
	}
}

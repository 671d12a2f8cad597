/*
 * Lists the cultural actions in a pull-to-refresh RecyclerView and opens the detail screen for a
 * tapped item. loadData queues a task, and postExecuteTask passes the list to the adapter together
 * with id, then resets id to -1 so it goes only with the first non-empty successful load. id comes
 * from newInstance, with -1 when none is given, and survives recreation through
 * onSaveInstanceState.
 */
package br.org.galnonix.ici.educacao.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import br.org.galnonix.ici.R;
import br.org.galnonix.ici.educacao.controller.client.response.AcaoCulturalResponse;
import br.org.galnonix.ici.educacao.controller.client.response.AcoesCulturaisResponse;
import br.org.galnonix.ici.educacao.controller.task.UsuarioTask;
import br.org.galnonix.ici.educacao.ui.base.BaseFragmentApp;
import br.org.galnonix.ici.educacao.ui.fragment.adapter.AcoesCulturaisAdapter;
import br.org.galnonix.ici.icilibrary.controller.util.Util;

public class AcoesCulturaisFragment extends BaseFragmentApp implements AcoesCulturaisAdapter.AcaoCulturalAdapterListener {

    public static final String TAG = "ACOES_CULTURAIS";

    private TextView nenhumRegistro;
    private RecyclerView recycle;
    private AcoesCulturaisAdapter adapter;
    /**
     * Action id handed to the adapter with the next data set, where -1 means none.
     */
    private int id;

    public static AcoesCulturaisFragment newInstance() {

        AcoesCulturaisFragment fragment = new AcoesCulturaisFragment();
        // -1 matches the default used when restoring state and the value set after the first load.
        fragment.id = -1;
        fragment.setArguments();

        return fragment;
    }

    public static AcoesCulturaisFragment newInstance(int id) {

        AcoesCulturaisFragment fragment = new AcoesCulturaisFragment();
        fragment.id = id;
        fragment.setArguments();

        return fragment;
    }

    @Override
    public Bundle getFragmentArgs(Bundle savedInstance) {
        if (savedInstance != null) {
            // Falls back to -1 when the bundle has no "id".
            id = savedInstance.getInt("id", -1);
        }

        return super.getFragmentArgs(savedInstance);
    }

    @Override
    public void getLayoutField(View view) {
        recycle = (RecyclerView) view.findViewById(R.id.listaAcoesCulturais);
        nenhumRegistro = (TextView) view.findViewById(R.id.nenhumRegistro);
    }

    @Override
    public String getTAG() {
        return TAG;
    }

    @Override
    public void loadData() {
        getTaskService().addTask(new UsuarioTask(UsuarioTask.LISTAR_ACOES_CULTURAIS, this));
    }

    @Override
    public void onAcaoCultural(AcaoCulturalResponse.Entidade entidade) {
        AcoesCulturaisDetalheFragment fragment = AcoesCulturaisDetalheFragment.newInstance(entidade.id);
        // Replaces this fragment with the detail screen for the tapped action's id.
        activity.replaceFragment(fragment);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // The layout's root is the SwipeRefreshLayout. Assigning it here lets the base class tint
        // it and register this fragment as its refresh listener.
        swipeRefresh = (SwipeRefreshLayout) inflater.inflate(R.layout.fragment_acoes_culturais, container, false);

        return swipeRefresh;
    }

    @Override
    public void onRefresh() {
        // The spinner is stopped as soon as loadData returns, not when the result reaches
        // postExecuteTask.
        loadData();
        stopSwipeRefresh();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt("id", id);
    }

    @Override
    public void postExecuteTask(Object result, int idTask) {
        if (idTask == UsuarioTask.LISTAR_ACOES_CULTURAIS) {
            if (result != null && result instanceof AcoesCulturaisResponse) {

                try {
                    AcoesCulturaisResponse response = (AcoesCulturaisResponse) result;

                    if (response.sucesso) {
                        // A missing or empty list shows the no-records message and leaves the
                        // adapter's previous data in place.
                        if (Util.temValor(response.entidade) && response.entidade.size() > 0) {
                            // adapter is created in setLayoutView, so it must have run before a
                            // result arrives.
                            adapter.setData(response.entidade, id);
                            // Cleared after the first non-empty load, so later refreshes pass -1.
                            id = -1;
                            nenhumRegistro.setVisibility(View.GONE);
                        } else {
                            nenhumRegistro.setVisibility(View.VISIBLE);
                        }
                    } else {
                        showLongToast(response.descricao);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if (result instanceof String) {
                showLongToast((String) result);
            }
        }
    }

    /**
     * Left empty because id is kept through onSaveInstanceState, not the argument bundle.
     */
    @Override
    public void setFragmentArguments(Bundle savedInstance) {

    }

    @Override
    public void setLayoutView(View view, Bundle savedInstanceState) {
        setTitle("Ações Culturais");

        if (adapter == null) {
            // Created only once, so the same adapter and its data are reused when the view is
            // built again.
            adapter = new AcoesCulturaisAdapter(this);
        }

        final RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(getActivity());

        recycle.setHasFixedSize(true);
        recycle.setLayoutManager(layoutManager);
        recycle.setAdapter(adapter);
    }

    @Override
    public void setViewEvent(View view, Bundle savedInstanceState) {

    }
}

/*
 * Lists the courses a teacher teaches and opens the details screen for the one that is tapped.
 * carregar queues a ModuloTask of type LISTAR_CURSOS_DOCENTE; postExecuteTask takes the
 * CursosDocenteResponse, feeds its entity to CursosDocenteAdapter and toggles the empty-list
 * message. A tap on a course reaches onSelectCurso, which builds MinhasTurmasDetalhesFragment from
 * that course's acaoId. No arguments or saved state are used, so each load starts from the task's
 * result.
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
import br.org.galnonix.ici.educacao.controller.client.response.cursos.CursoResponse;
import br.org.galnonix.ici.educacao.controller.client.response.cursos.CursosDocenteResponse;
import br.org.galnonix.ici.educacao.controller.task.ModuloTask;
import br.org.galnonix.ici.educacao.ui.base.BaseFragmentApp;
import br.org.galnonix.ici.educacao.ui.fragment.adapter.CursosDocenteAdapter;

public class MinhasTurmasFragment extends BaseFragmentApp implements CursosDocenteAdapter.CursosDocenteAdapterListener {

    public static final String TAG = "MINHAS_TURMAS";

    private RecyclerView recycle;
    private CursosDocenteAdapter adapter;
    private TextView nenhumRegistro;

    /**
     * Last course-list response; only postExecuteTask writes it.
     */
    private CursosDocenteResponse cursos;

    public static MinhasTurmasFragment newInstance() {
        MinhasTurmasFragment fragment = new MinhasTurmasFragment();
        fragment.setArguments();

        return fragment;
    }

    public void carregar() {
        ModuloTask task = new ModuloTask(this, ModuloTask.LISTAR_CURSOS_DOCENTE);
        getTaskService().addTask(task);
    }

    @Override
    public void getLayoutField(View v) {
        nenhumRegistro = v.findViewById(R.id.nenhumRegistro);
        recycle = v.findViewById(R.id.cursosDocente);
    }

    @Override
    public String getTAG() {
        return TAG;
    }

    @Override
    public void loadData() {
        carregar();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        swipeRefresh = (SwipeRefreshLayout) inflater.inflate(R.layout.fragment_minhas_turmas, container, false);

        return swipeRefresh;
    }

    @Override
    public void onRefresh() {
        carregar();
        stopSwipeRefresh();
    }

    @Override
    public void onSelectCurso(CursoResponse.Entidade curso) {
        MinhasTurmasDetalhesFragment fragment = MinhasTurmasDetalhesFragment.newInstance(curso.acaoId);
        activity.replaceFragment(fragment);
    }

    @Override
    public synchronized void postExecuteTask(Object resposta, int tipoTask) {
        if (tipoTask == ModuloTask.LISTAR_CURSOS_DOCENTE) {
            if (resposta != null && resposta instanceof CursosDocenteResponse) {
                this.cursos = (CursosDocenteResponse) resposta;

                if (!cursos.sucesso) {
                    nenhumRegistro.setVisibility(View.VISIBLE);
                } else {
                    adapter.setData(cursos.entidade);
                    nenhumRegistro.setVisibility(View.GONE);
                }
            } else if (resposta instanceof String) {
                showLongToast((String) resposta);
            }
        }
    }

    @Override
    public void setFragmentArguments(Bundle args) {

    }

    @Override
    public void setLayoutView(View view, Bundle savedInstanceState) {
        super.setTitle(getString(R.string.titulo_minhas_turmas));

        // Built once and reused when the view is recreated, keeping its rows; the RecyclerView is
        // marked fixed size, unlike the details screen.
        if (adapter == null) {
            adapter = new CursosDocenteAdapter(this, this);
        }

        recycle.setHasFixedSize(true);
        recycle.setLayoutManager(new LinearLayoutManager(getActivity()));
        recycle.setAdapter(adapter);
    }

    @Override
    public void setViewEvent(View v, Bundle savedInstanceState) {

    }
}

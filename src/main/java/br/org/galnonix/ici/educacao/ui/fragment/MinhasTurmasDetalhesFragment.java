/*
 * Shows the details of one course a teacher teaches, identified by acaoId, and lets the teacher
 * open a class from it. carregar queues a ModuloTask of type LISTAR_CURSOS_DETALHES_DOCENTE;
 * postExecuteTask takes the CursoResponse of that type, keeps its entity in curso and hands it to
 * carregarToolbar and carregarTela, which fill the toolbar texts, the detail texts and the class
 * list. acaoId travels through the fragment arguments, while curso is kept across recreation as
 * JSON in the saved state. Picking a class row calls onSelect, which swaps in the attendance
 * screen for that class.
 */
package br.org.galnonix.ici.educacao.ui.fragment;

import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Shader;
import android.os.Bundle;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import br.org.galnonix.ici.R;
import br.org.galnonix.ici.educacao.controller.client.response.cursos.CursoResponse;
import br.org.galnonix.ici.educacao.controller.task.ModuloTask;
import br.org.galnonix.ici.educacao.ui.base.BaseFragmentApp;
import br.org.galnonix.ici.educacao.ui.fragment.adapter.TurmasDocenteAdapter;

import com.google.gson.Gson;

public class MinhasTurmasDetalhesFragment extends BaseFragmentApp implements TurmasDocenteAdapter.TurmasAdapterListener {

    public static final String TAG = "MINHAS_TURMAS_DETALHES";

    /**
     * Loaded course entity; null until a successful response arrives or it is restored from the
     * saved "curso" JSON, and read by onSelect for the course description.
     */
    private CursoResponse.Entidade curso;

    private TextView txtCargaHoraria;
    private TextView txtModalidade;
    private TextView txtCursoPublicoAlvo;
    private TextView txtObjetivoParte;
    private TextView txtObjetivo;
    private TextView txtEmenta;
    private LinearLayout informacoesEsconder;
    private LinearLayout informacoesExtras;
    private FrameLayout btnMais;
    private FrameLayout btnMenos;

    private TurmasDocenteAdapter adapter;
    private RecyclerView recycle;

    private int acaoId;
    private int turmaSelecionada;

    /**
     * Fills the detail views and the class adapter from a loaded course; it needs getLayoutField
     * and setLayoutView to have run so the views and adapter exist.
     */
    private void carregarTela(CursoResponse.Entidade curso) {
        String horario;

        // Plural is made by appending "s" to the resource text: a load of 1 shows "1 " plus the
        // text, while 40 (or 0) shows "40 " plus the text plus "s".
        horario = curso.cargaHoraria == 1 ? (String) getText(R.string.cursos_horario) : getText(R.string.cursos_horario) + "s";
        txtCargaHoraria.setText(String.valueOf(curso.cargaHoraria) + " " + horario);
        txtCursoPublicoAlvo.setText(curso.publicoAlvo);
        txtModalidade.setText(curso.modalidade);

        // The objective and syllabus are HTML; LinkMovementMethod makes their links clickable and
        // each is shown in blue.
        txtObjetivoParte.setMovementMethod(LinkMovementMethod.getInstance());
        txtObjetivoParte.setLinkTextColor(Color.BLUE);
        txtObjetivoParte.setText(Html.fromHtml(curso.objetivo));
        // A vertical gradient from black at y=0 to transparent at y=150 is set as the text shader.
        // CLAMP keeps the end colours past the range, so anything below 150 pixels is fully
        // transparent and this copy of the objective fades out as a preview, while txtObjetivo
        // shows the same text without the fade.
        LinearGradient linearGradient = new LinearGradient(0, 0, 0, 150, Color.BLACK, Color.TRANSPARENT, Shader.TileMode.CLAMP);
        txtObjetivoParte.getPaint().setShader(linearGradient);

        txtObjetivo.setMovementMethod(LinkMovementMethod.getInstance());
        txtObjetivo.setLinkTextColor(Color.BLUE);
        txtObjetivo.setText(Html.fromHtml(curso.objetivo));

        txtEmenta.setMovementMethod(LinkMovementMethod.getInstance());
        txtEmenta.setLinkTextColor(Color.BLUE);
        txtEmenta.setText(Html.fromHtml(curso.ementa));

        // The class rows only get data here, so every row a teacher can tap belongs to the current
        // curso.
        adapter.setData(curso.turmas);
    }

    /**
     * Writes the course description and period into views looked up in actionBar, the toolbar
     * section that setLayoutView makes visible.
     */
    private void carregarToolbar(CursoResponse.Entidade curso) {
        TextView descricao, periodo;

        descricao = actionBar.findViewById(R.id.txtDescricaoMinhasTurmas);
        descricao.setText(curso.cursoDescricao);

        periodo = actionBar.findViewById(R.id.txtPeriodoMinhasTurmas);
        periodo.setText(curso.periodo);
    }

    /**
     * acaoId is stored on the instance here; setFragmentArguments writes it under the "acaoId" key
     * and getFragmentArgs reads it back from that key, so the id is not lost when the fragment is
     * recreated.
     */
    public static MinhasTurmasDetalhesFragment newInstance(int acaoId) {
        MinhasTurmasDetalhesFragment fragment = new MinhasTurmasDetalhesFragment();
        fragment.acaoId = acaoId;
        fragment.setArguments();

        return fragment;
    }

    public void carregar() {
        ModuloTask task = new ModuloTask(this, ModuloTask.LISTAR_CURSOS_DETALHES_DOCENTE, acaoId);
        getTaskService().addTask(task);
    }

    @Override
    public Bundle getFragmentArgs(Bundle savedInstanceState) {
        Bundle args = super.getFragmentArgs(savedInstanceState);

        if (args != null) {
            acaoId = args.getInt("acaoId");
        }

        if (savedInstanceState != null) {
            curso = new Gson().fromJson(savedInstanceState.getString("curso"), CursoResponse.Entidade.class);
            turmaSelecionada = savedInstanceState.getInt("turmaSelecionada");
        }

        return args;
    }

    @Override
    public void getLayoutField(View v) {
        txtCargaHoraria = v.findViewById(R.id.txtCargaHoraria);
        txtModalidade = v.findViewById(R.id.txtModalidade);
        txtCursoPublicoAlvo = v.findViewById(R.id.txtCursoPublicoAlvo);
        txtObjetivoParte = v.findViewById(R.id.txtObjetivoParte);
        txtObjetivo = v.findViewById(R.id.txtObjetivo);
        txtEmenta = v.findViewById(R.id.txtEmenta);
        informacoesEsconder = v.findViewById(R.id.informacoesEsconder);
        informacoesExtras = v.findViewById(R.id.informacoesExtras);
        btnMais = v.findViewById(R.id.btnMais);
        btnMenos = v.findViewById(R.id.btnMenos);
        recycle = v.findViewById(R.id.recyclerTurmaDocente);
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
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.btnMais) {
            informacoesExtras.setVisibility(View.VISIBLE);
            informacoesEsconder.setVisibility(View.GONE);
            btnMenos.setVisibility(View.VISIBLE);
            btnMais.setVisibility(View.GONE);
        } else if (id == R.id.btnMenos) {
            informacoesExtras.setVisibility(View.GONE);
            informacoesEsconder.setVisibility(View.VISIBLE);
            btnMenos.setVisibility(View.GONE);
            btnMais.setVisibility(View.VISIBLE);
        } else {
            super.onClick(view);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        swipeRefresh = (SwipeRefreshLayout) inflater.inflate(R.layout.fragment_minhas_turmas_detalhes, container, false);

        return swipeRefresh;
    }

    @Override
    public void onRefresh() {
        carregar();
        stopSwipeRefresh();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        outState.putString("curso", new Gson().toJson(curso));
        outState.putInt("turmaSelecionada", 0);
    }

    @Override
    public void onSelect(int turmaId, String descricao) {
        MinhasTurmasPresencaFragment fragment = MinhasTurmasPresencaFragment.newInstance(turmaId, descricao, curso.cursoDescricao);
        activity.replaceFragment(fragment);
    }

    @Override
    public synchronized void postExecuteTask(Object resposta, int tipoTask) {
        if (tipoTask == ModuloTask.LISTAR_CURSOS_DETALHES_DOCENTE) {
            if (resposta != null && resposta instanceof CursoResponse) {

                if (((CursoResponse) resposta).sucesso) {
                    if (((CursoResponse) resposta).entidade != null) {
                        curso = ((CursoResponse) resposta).entidade;
                        carregarToolbar(curso);
                        carregarTela(curso);
                    } else {
                        showLongToast(((CursoResponse) resposta).descricao);
                        activity.popFragment();
                    }
                } else {
                    showLongToast(((CursoResponse) resposta).descricao);
                }
            } else if (resposta instanceof String) {
                showLongToast((String) resposta);
            }
        }
    }

    @Override
    public void setFragmentArguments(Bundle args) {
        args.putInt("acaoId", acaoId);
    }

    @Override
    public void setLayoutView(View view, Bundle savedInstanceState) {
        super.setTitle(getString(R.string.titulo_minhas_turmas));
        // The toolbar section that carregarToolbar fills is made visible here.
        actionBar.findViewById(R.id.toopbarMinhasTurmas).setVisibility(View.VISIBLE);

        if (adapter == null) {
            adapter = new TurmasDocenteAdapter(this);
        }

        recycle.setHasFixedSize(false);
        recycle.setLayoutManager(new LinearLayoutManager(getActivity()));
        recycle.setAdapter(adapter);
    }

    @Override
    public void setViewEvent(View v, Bundle savedInstanceState) {
        btnMais.setOnClickListener(this);
        btnMenos.setOnClickListener(this);
    }
}

/*
 * Shows the details of one course, identified by acaoId, and runs enrollment in one of its
 * classes. loadData takes the course from a cached file or queues a LISTAR_CURSOS_DETALHES task.
 * postExecuteTask receives every task result by action code, caches course data and fills the
 * summary card through carregarCursoDetalhes. Callbacks from the class adapter set turmaId and
 * matricula and queue grade or enrollment tasks. Starting enrollment either opens
 * InscricaoFragment or, when registration groups are missing, writes flags to shared preferences
 * and opens MeuPerfilFragment. turmaId, matricula and inscricaoIniciada survive recreation through
 * the instance-state bundle, and setLayoutView can resume a pending enrollment.
 */
package br.org.galnonix.ici.educacao.ui.fragment;

import android.content.Context;
import android.content.SharedPreferences;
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

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import br.org.galnonix.ici.EducacaoApp;
import br.org.galnonix.ici.R;
import br.org.galnonix.ici.educacao.controller.client.request.ParticipanteConfirmarInscricaoRequest;
import br.org.galnonix.ici.educacao.controller.client.response.GruposDadosResponse;
import br.org.galnonix.ici.educacao.controller.client.response.ParticipanteIniciarInscricaoResponse;
import br.org.galnonix.ici.educacao.controller.client.response.cursos.CursoResponse;
import br.org.galnonix.ici.educacao.controller.client.response.cursos.GradeResponse;
import br.org.galnonix.ici.educacao.controller.client.response.cursos.GradesResponse;
import br.org.galnonix.ici.educacao.controller.client.response.cursos.TagInteresseResponse;
import br.org.galnonix.ici.educacao.controller.client.response.cursos.TurmaResponse;
import br.org.galnonix.ici.educacao.controller.client.retorno.Retorno;
import br.org.galnonix.ici.educacao.controller.task.ModuloTask;
import br.org.galnonix.ici.educacao.ui.activity.MainActivity;
import br.org.galnonix.ici.educacao.ui.base.BaseFragmentApp;
import br.org.galnonix.ici.educacao.ui.fragment.adapter.GradesAdapter;
import br.org.galnonix.ici.educacao.ui.fragment.adapter.TurmasAdapter;
import br.org.galnonix.ici.educacao.ui.fragment.usuario.MeuPerfilFragment;
import br.org.galnonix.ici.icilibrary.controller.util.Util;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

/**
 * Lista os detalhes do curso, apresenta o oferecimento do curso e receber confirmacao da inscricao.
 */
public class CursosDetalhesFragment extends BaseFragmentApp implements TurmasAdapter.TurmasAdapterListener, InscricaoFragment.InscricaoFragmentListener {

    public static final String PREFERENCES_CADASTRAIS = "PREFERENCES_CADASTRAIS";
    /**
     * Returned by getTAG, so it also names the directory of this fragment's cache files and the
     * path passed to Util.setPath.
     */
    public static final String TAG = "CURSOS_DETALHES";
    /**
     * Selected class; 0 means none. onInscricao refuses to start unless it is positive, and
     * onSelectTurma resets it to 0.
     */
    private int turmaId;
    /**
     * Course key given to newInstance; it is part of both cache file names, for example
     * "curso.42.list" for acaoId 42.
     */
    private int acaoId;
    /**
     * Course entry from the list screen, kept in the arguments as JSON; carregarCursoDetalhes
     * picks the colored tag from its tagsInteresse, not from the loaded curso.
     */
    private CursoResponse.Entidade cursoSelecionado;
    /**
     * Full course loaded from cache or from the task; while it is null, grade results still
     * display but are not merged into its classes.
     */
    private CursoResponse curso;
    /**
     * True after the server asked for more registration data; setLayoutView then restarts
     * enrollment, and a successful confirmation clears it.
     */
    private boolean inscricaoIniciada;
    /**
     * Set only by onSelectInscricao; every details load, grade load and class selection resets it
     * to 0, so enrollment needs a fresh onSelectInscricao.
     */
    public int matricula;
    private CardView curso_resumo;
    private FrameLayout ver_mais;
    private FrameLayout ver_menos;
    /**
     * Opened lazily by setPreferences before the registration flags are written.
     */
    private SharedPreferences preferences;

    private RecyclerView recycle;

    private View tagView;

    /**
     * Created once in setLayoutView and kept across view recreation; carregarCursoDetalhes feeds
     * it the classes.
     */
    private TurmasAdapter adapter;

    /**
     * Both come from onSelectGrade and are used when the LISTAR_CURSOS_GRADE result arrives;
     * recyclerAdapter is null until a grade selection happens.
     */
    private GradesAdapter gradesAdapter;
    private RecyclerView recyclerAdapter;

    /**
     * O código do Curso é usado para recuperar os dados do curso.
     *
     * @param cursoSelecionado curososResponse
     * @return CursosDetalhesFragment
     */
    public static CursosDetalhesFragment newInstance(int acao, CursoResponse.Entidade cursoSelecionado) {
        CursosDetalhesFragment frag = new CursosDetalhesFragment();
        // The fields are assigned before setArguments so that arguments built from them, as
        // setFragmentArguments writes, carry these values.
        frag.acaoId = acao;
        frag.cursoSelecionado = cursoSelecionado;
        frag.setArguments();
        // Same call as in onRefresh, but with false as the last argument.
        Util.setPath(Util.getFile(2, TAG), 2, false);
        return frag;
    }

    /**
     * Inscricao no curso
     */
    private void onInscricao() {
        // Both ids must be positive or no task is queued; the server reply comes back to
        // postExecuteTask under PARTICIPANTE_INICIAR_INSCRICAO.
        if (turmaId > 0 && matricula > 0) {
            getTaskService().addTask(new ModuloTask(this, ModuloTask.PARTICIPANTE_INICIAR_INSCRICAO, turmaId, matricula));
        } else {
            showLongToast("Não foi possível determinar a matrícula do usuário.");
        }
    }


    private void setPreferences() {
        // The private store is opened once and reused for the rest of the fragment's life.
        if (preferences == null)
            preferences = activity.getSharedPreferences("PREFERENCES_CADASTRO", Context.MODE_PRIVATE);
    }

    /**
     * The parameter shadows the field of the same name: texts come from the loaded response, while
     * the tag block reads this.cursoSelecionado.
     */
    public void carregarCursoDetalhes(CursoResponse cursoSelecionado) {
        matricula = 0;
        TextView orgaoResponsavel = (TextView) curso_resumo.findViewById(R.id.orgaoResponsavel);
        orgaoResponsavel.setText(cursoSelecionado.entidade.orgao.sigla);

        TextView nomeCurso = (TextView) curso_resumo.findViewById(R.id.nomeCurso);
        nomeCurso.setText(cursoSelecionado.entidade.cursoDescricao);

        TextView dataInscricao = (TextView) curso_resumo.findViewById(R.id.dataInscricao);
        dataInscricao.setText("Inscrições até "+cursoSelecionado.entidade.inscricaoFim);

        // A load of 1 shows the string as it stands; any other value adds "s", so 40 becomes "40 "
        // plus the string plus "s".
        String horario = cursoSelecionado.entidade.cargaHoraria == 1 ? (String) getText(R.string.cursos_horario):getText(R.string.cursos_horario)+"s";

        TextView cargaHoraria = (TextView) curso_resumo.findViewById(R.id.cargaHoraria);
        cargaHoraria.setText(String.valueOf(cursoSelecionado.entidade.cargaHoraria)+" "+horario);

        TextView modalidade = (TextView) curso_resumo.findViewById(R.id.modalidade);
        modalidade.setText(cursoSelecionado.entidade.modalidade);

        TextView vagas = (TextView) curso_resumo.findViewById(R.id.vagas);
        vagas.setText(String.valueOf(cursoSelecionado.entidade.vagasDisponiveis));

        TextView publicoAlvo = (TextView) curso_resumo.findViewById(R.id.publico_alvo);
        publicoAlvo.setText(cursoSelecionado.entidade.publicoAlvo);

        // The first tag is the default; with more than one tag, a tag with id 1 wins. For ids [3,
        // 1, 5] the tag with id 1 is shown, for [3, 5] the one with id 3.
        if(this.cursoSelecionado.tagsInteresse != null && this.cursoSelecionado.tagsInteresse.size() > 0) {
            TagInteresseResponse tag = this.cursoSelecionado.tagsInteresse.get(0);

            if(this.cursoSelecionado.tagsInteresse.size() > 1){
                for(TagInteresseResponse t : this.cursoSelecionado.tagsInteresse){
                    if(t.id == 1){
                        tag = t;
                        break;
                    }
                }
            }

            // A null first element can pass the checks above; the tag view is then left as it was.
            if(tag != null){
                TextView tagTextView = (TextView) tagView.findViewById(R.id.tag);
                // Colors are applied only when present, so a view reused from an earlier course
                // keeps its previous colors; Color.parseColor throws on a string it cannot parse.
                if (Util.temValor(tag.cor)) {
                    tagView.setBackgroundColor(Color.parseColor(tag.cor));
                }
                if (Util.temValor(tag.corFonte)) {
                    tagTextView.setTextColor(Color.parseColor(tag.corFonte));
                }
                tagTextView.setText(tag.descricao.toUpperCase());
                tagView.setVisibility(View.VISIBLE);
            }
        }else{
            // INVISIBLE rather than GONE, so the tag keeps its space in the card.
            TextView tagTextView = (TextView) tagView.findViewById(R.id.tag);
            tagTextView.setText("");
            tagView.setVisibility(View.INVISIBLE);
        }
        
        // The short preview shows the same HTML as the full objective, with links clickable
        // through LinkMovementMethod.
        TextView objetivo = (TextView) curso_resumo.findViewById(R.id.objetivo_parte);
        objetivo.setMovementMethod(LinkMovementMethod.getInstance());
        objetivo.setLinkTextColor(Color.BLUE);
        objetivo.setText(Html.fromHtml(cursoSelecionado.entidade.objetivo));
        
        // Vertical gradient from black at y 0 to transparent at y 150 px; CLAMP keeps everything
        // below 150 px transparent, which fades the preview out.
        LinearGradient shader = new LinearGradient(0.f, 0.f, 0.f, 150.f, Color.BLACK, Color.TRANSPARENT, Shader.TileMode.CLAMP);
        objetivo.getPaint().setShader(shader);
        
        // The full objective sits in the extras section that ver mais reveals.
        objetivo = (TextView) curso_resumo.findViewById(R.id.objetivo);
        objetivo.setMovementMethod(LinkMovementMethod.getInstance());
        objetivo.setLinkTextColor(Color.BLUE);
        objetivo.setText(Html.fromHtml(cursoSelecionado.entidade.objetivo));

        TextView ementa = (TextView) curso_resumo.findViewById(R.id.ementa);
        ementa.setMovementMethod(LinkMovementMethod.getInstance());
        ementa.setLinkTextColor(Color.BLUE);
        ementa.setText(Html.fromHtml(cursoSelecionado.entidade.ementa));

        publicoAlvo = (TextView) curso_resumo.findViewById(R.id.publico_alvo);
        publicoAlvo.setText(cursoSelecionado.entidade.publicoAlvo);
        // adapter is created in setLayoutView, which must already have run when this is called.
        adapter.setData(cursoSelecionado.entidade.turmas, cursoSelecionado.entidade.preInscricao);
    }

    @Override
    public Bundle getFragmentArgs(Bundle savedInstanceState) {
        // The arguments hold the JSON written by setFragmentArguments, which is parsed back into
        // the course entry.
        Bundle args = super.getFragmentArgs(savedInstanceState);
        if (args != null) {
            acaoId = args.getInt("acaoId");
            cursoSelecionado = new Gson().fromJson(args.getString("cursoSelecionado"), CursoResponse.Entidade.class);
        }

        if (savedInstanceState != null) {
            // The keys match onSaveInstanceState; a missing inscricaoIniciada keeps the current
            // value, while the ints fall back to 0.
            turmaId = savedInstanceState.getInt("turmaId", 0);
            matricula = savedInstanceState.getInt("matricula", 0);
            inscricaoIniciada = savedInstanceState.getBoolean("inscricaoIniciada", inscricaoIniciada);
        }

        return args;
    }

    @Override
    public void getLayoutField(View view) {
        recycle = (RecyclerView) view.findViewById(R.id.recyclerTurmas);
        curso_resumo = view.findViewById(R.id.curso_resumo);
        ver_mais = view.findViewById(R.id.btn_ver_mais);
        ver_menos = view.findViewById(R.id.btn_ver_menos);
        tagView = view.findViewById(R.id.tagview);
    }

    @Override
    public String getTAG() {
        return TAG;
    }

    @Override
    public void loadData() {
        // verifica se existe um arquivo de retorno do curso salvo
        curso = (CursoResponse) Util.readArgumentsFromFile(getTAG(),
                "curso." + acaoId + ".list", CursoResponse.class, false);

        if (curso != null) {
            carregarCursoDetalhes(curso);
        } else {
            getTaskService().addTask(new ModuloTask(this, ModuloTask.LISTAR_CURSOS_DETALHES, acaoId));
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // The two buttons swap mirror states: ver mais shows the extras, hides the short block and
        // swaps the buttons, and ver menos undoes each step. Other ids go to the base class.
        if (id == R.id.btn_ver_mais) {
                LinearLayout extras = curso_resumo.findViewById(R.id.informacoes_extras);
                extras.setVisibility(View.VISIBLE);
                LinearLayout esconder = curso_resumo.findViewById(R.id.informacoes_esconder);
                esconder.setVisibility(View.GONE);
                FrameLayout menos = curso_resumo.findViewById(R.id.btn_ver_menos);
                menos.setVisibility(View.VISIBLE);
                FrameLayout mais = curso_resumo.findViewById(R.id.btn_ver_mais);
                mais.setVisibility(View.GONE);
        } else if (id == R.id.btn_ver_menos) {
                LinearLayout extras = curso_resumo.findViewById(R.id.informacoes_extras);
                extras.setVisibility(View.GONE);
                LinearLayout esconder = curso_resumo.findViewById(R.id.informacoes_esconder);
                esconder.setVisibility(View.VISIBLE);
                FrameLayout menos = curso_resumo.findViewById(R.id.btn_ver_menos);
                menos.setVisibility(View.GONE);
                FrameLayout mais = curso_resumo.findViewById(R.id.btn_ver_mais);
                mais.setVisibility(View.VISIBLE);
        } else {
                super.onClick(v);
        }
    }

    @Override
    public void onConfirmaInscricao(ParticipanteConfirmarInscricaoRequest participanteConfirmarInscricaoRequest) {
        // The request comes from InscricaoFragment; its result reaches postExecuteTask under
        // PARTICIPANTE_CONFIRMAR_INSCRICAO.
        getTaskService().addTask(new ModuloTask(this, participanteConfirmarInscricaoRequest));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // The inflated root is the SwipeRefreshLayout kept in the inherited swipeRefresh field,
        // which stopSwipeRefresh later stops.
        swipeRefresh = (SwipeRefreshLayout) inflater.inflate(R.layout.fragment_cursos_detalhes, container, false);
        return swipeRefresh;
    }

    @Override
    public void onRefresh() {
        // curso is cleared first; loadData then assigns it from the cache file or leaves it null
        // until the task result arrives.
        Util.setPath(Util.getFile(2, TAG), 2, true);
        curso = null;
        loadData();
    }

    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {
        super.onSaveInstanceState(savedInstanceState);
        // The same keys are read back in getFragmentArgs.
        savedInstanceState.putInt("turmaId", turmaId);
        savedInstanceState.putInt("matricula", matricula);
        savedInstanceState.putBoolean("inscricaoIniciada", inscricaoIniciada);
    }

    @Override
    public void onSelectGrade(TurmaResponse turmaSelecionada, RecyclerView recyclerAdapter, GradesAdapter gradesAdapter) {
        turmaId = turmaSelecionada.turmaId;
        // The adapter's own list and adapter are kept so the asynchronous grade result can be
        // drawn inside the selected class's row.
        this.recyclerAdapter = recyclerAdapter;
        this.gradesAdapter = gradesAdapter;
        getTaskService().addTask(new ModuloTask(this, ModuloTask.LISTAR_CURSOS_GRADE, turmaId));
    }

    @Override
    public void onSelectInscricao(TurmaResponse turmaSelecionada, int matricula) {
        turmaId = turmaSelecionada.turmaId;
        // The class and registration come from the adapter row; onInscricao then checks that both
        // are positive.
        this.matricula = matricula;
        onInscricao();
    }

    @Override
    public void onSelectTurma(TurmaResponse turmaSelecionada) {
        // Clears both ids so that a later enrollment cannot reuse a stale class or registration.
        matricula = 0;
        turmaId = 0;
    }

    /**
     * Dispatches by action code. Each case handles its expected response type or a String error
     * message; null and other types fall through without effect.
     */
    @Override
    public synchronized void postExecuteTask(Object object, int action) {

        switch (action) {
            case ModuloTask.LISTAR_CURSOS_DETALHES:
                if (object != null && object instanceof CursoResponse) {
                    CursoResponse cursoResponse = (CursoResponse) object;
                    matricula = 0;
                    curso = cursoResponse;
                    // The result is cached before display, so the next loadData reads this file
                    // instead of calling the server.
                    Util.saveArgumentsToFile(getTAG(), "curso." + acaoId + ".list", curso);
                    carregarCursoDetalhes(curso);
                    // The refresh spinner is stopped only on success; an error only shows a toast.
                    stopSwipeRefresh();
                } else if (object instanceof String) {
                    showLongToast((String) object);
                }
                break;
            case ModuloTask.PARTICIPANTE_INICIAR_INSCRICAO:
                if (object != null && object instanceof ParticipanteIniciarInscricaoResponse) {
                    ParticipanteIniciarInscricaoResponse iniciarInscricaoResponse = (ParticipanteIniciarInscricaoResponse) object;
                    if (iniciarInscricaoResponse.sucesso) {
                        // No missing registration groups means the user can confirm at once, so
                        // the confirmation dialog opens as a child fragment.
                        if (iniciarInscricaoResponse.entidade.listaGrupoDadosCadastrais == null) {
                            ((MainActivity) activity).setCursoDetalheFragment(this);
                            InscricaoFragment inscricaoFragment = InscricaoFragment.newInstance(iniciarInscricaoResponse);
                            inscricaoFragment.show(getChildFragmentManager(), "fragment_alert");
                        } else {
                            // Marks the enrollment as pending so that setLayoutView, on returning
                            // from the profile, starts it again.
                            inscricaoIniciada = true;
                            showDialogEducacao(getString(R.string.inscricao_modal_titulo), "Para continuar a inscrição é necessário complementar alguns dados", false);
                            setPreferences();
                            SharedPreferences.Editor dados = preferences.edit();
                            // The flags of earlier attempts are cleared; each group in the list
                            // is then marked as missing.
                            dados.clear();
                            for (GruposDadosResponse grupo : iniciarInscricaoResponse.entidade.listaGrupoDadosCadastrais) {
                                if(grupo.id == EducacaoApp.DADOS_PESSOAIS){
                                    dados.putBoolean("DADOS_PESSOAIS",true);
                                }
                                if(grupo.id == EducacaoApp.DADOS_HABILITACAO){
                                    dados.putBoolean("DADOS_HABILITACAO",true);
                                }
                                if(grupo.id == EducacaoApp.DADOS_LOCALIZACAO){
                                    dados.putBoolean("DADOS_ENDERECO",true);
                                }
                                if(grupo.id == EducacaoApp.DADOS_TRABALHISTA){
                                    dados.putBoolean("DADOS_TRABALHISTA",true);
                                }
                                if(grupo.id == EducacaoApp.DADOS_ACADEMICOS){
                                    dados.putBoolean("DADOS_ACADEMICOS",true);
                                }
                                // The commit sits inside the loop, so the edits are written once
                                // per group; an empty list reaches no commit.
                                dados.commit();
                            }
                            // Passes the current registration so the profile screen can complete
                            // the flagged groups.
                            MeuPerfilFragment meuPerfilFragment = MeuPerfilFragment.newInstance(true, matricula);
                            activity.replaceFragment(meuPerfilFragment);
                        }
                    } else {
                        // The server rejected the start; its description is shown in the modal.
                        showDialogEducacao(getString(R.string.inscricao_modal_titulo), iniciarInscricaoResponse.descricao, false);
                    }
                } else if (object instanceof String) {
                    showDialogEducacao(getString(R.string.inscricao_modal_titulo), (String) object, false);
                }
                break;
            case ModuloTask.PARTICIPANTE_CONFIRMAR_INSCRICAO:
                if (object != null && object instanceof Retorno) {
                    Retorno retorno = (Retorno) object;
                    // The message stays empty when the return has no description; success passes
                    // true to the dialog, failure passes false.
                    String msg = "";
                    if (Util.temValor(retorno.descricao)) {
                        msg = retorno.descricao;
                    }
                    if (retorno.sucesso) {
                        // Successful confirmation ends the pending enrollment, so setLayoutView
                        // will not restart it.
                        inscricaoIniciada = false;
                        showDialogEducacao(getString(R.string.inscricao_modal_titulo), msg, true);
                    } else {
                        showDialogEducacao(getString(R.string.inscricao_modal_titulo), msg, false);
                    }
                } else if (object instanceof String) {
                    showDialogEducacao(getString(R.string.inscricao_modal_titulo), (String) object, false);
                }
                break;
            case ModuloTask.LISTAR_CURSOS_GRADE:
                if (object != null && object instanceof GradesResponse) {
                    GradesResponse gradesResponse = (GradesResponse) object;
                    matricula = 0;
                    List<GradeResponse> gradeResponses = gradesResponse.entidade;

                    // curso is null while a refresh reloads it; the grades are then only shown.
                    // Only the first class with a matching id receives the grades.
                    if (curso != null) for (TurmaResponse turma : curso.entidade.turmas) {
                        if (turma.turmaId == gradesResponse.turmaId) {
                            turma.grades = new ArrayList<>();
                            turma.grades.addAll(gradeResponses);
                            break;
                        }

                    }

                    // Cached under "curso.grade.<acaoId>.list", a name that loadData does not
                    // read.
                    Util.saveArgumentsToFile(getTAG(), "curso.grade." + acaoId + ".list", curso);
                    // A new GradesAdapter replaces the one received in onSelectGrade and is
                    // attached to the row's list.
                    gradesAdapter = new GradesAdapter();
                    recyclerAdapter.setHasFixedSize(true);
                    recyclerAdapter.setLayoutManager(new LinearLayoutManager(getActivity()));
                    recyclerAdapter.setAdapter(gradesAdapter);
                    gradesAdapter.setData(gradeResponses);
                    stopSwipeRefresh();
                } else if (object instanceof String) {
                    showLongToast((String) object);
                }
                break;
        }

    }

    @Override
    public void setFragmentArguments(Bundle args) {
        // Stores the values newInstance assigned; getFragmentArgs reads them back under the same
        // keys.
        args.putInt("acaoId", acaoId);
        args.putString("cursoSelecionado", new Gson().toJson(cursoSelecionado));
    }

    @Override
    public void setLayoutView(View view, Bundle savedInstanceState) {
        ((MainActivity) activity).setCursoDetalheFragment(this);
        // A pending enrollment restarts only if a registration is known and activity.voltando is
        // false.
        if (inscricaoIniciada && Util.temValor(matricula)) {
            if (!activity.voltando) {
                onInscricao();
            }
        }
            setTopbar();
            setTitle(getString(R.string.titulo_cursos_detalhes));
        // The adapter survives view recreation and is attached to each new RecyclerView.
        if (adapter == null) {
            adapter = new TurmasAdapter(activity,this);
        }

        recycle.setHasFixedSize(true);
        recycle.setLayoutManager(new LinearLayoutManager(getActivity()));
        recycle.setAdapter(adapter);
    }

    @Override
    public void setViewEvent(View view, Bundle savedInstanceState) {
        // Both buttons route to onClick, which tells them apart by view id.
        ver_mais.setOnClickListener(this);
        ver_menos.setOnClickListener(this);
    }


}

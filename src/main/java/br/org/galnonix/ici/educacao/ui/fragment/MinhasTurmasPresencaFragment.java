/*
 * Shows a teacher the attendance list for one class grade and period, and sends the marks back to
 * the server. Loading starts in loadData through carregar, and the ModuloTask result comes back in
 * postExecuteTask, which fills the toolbar and the adapter and keeps the list in frequenciaAlunos.
 * The adapter reports each toggle through onRegistrarPresenca: rows not yet recorded change only
 * in memory until the save button sends them as a batch, while recorded rows open a dialog that
 * needs a justification and sends that one row at once. flagAtualizar, shared by these paths,
 * decides whether a successful save closes the screen.
 */
package br.org.galnonix.ici.educacao.ui.fragment;

import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import br.org.galnonix.ici.R;
import br.org.galnonix.ici.educacao.controller.client.request.FrequenciaAlunosRequest;
import br.org.galnonix.ici.educacao.controller.client.response.ListaAlunosResponse;
import br.org.galnonix.ici.educacao.controller.client.retorno.Retorno;
import br.org.galnonix.ici.educacao.controller.task.ModuloTask;
import br.org.galnonix.ici.educacao.ui.base.BaseFragmentApp;
import br.org.galnonix.ici.educacao.ui.fragment.adapter.AlunosAdapter;
import br.org.galnonix.ici.icilibrary.controller.util.Util;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import androidx.appcompat.app.AlertDialog;

import util.StringSeparatorUtil;

import java.util.ArrayList;
import java.util.List;

public class MinhasTurmasPresencaFragment extends BaseFragmentApp implements AlunosAdapter.AlunosAdapterListener {

    public final static String TAG = "MINHAS_TURMAS_PRESENCA";

    private RecyclerView recyclerView;
    private Button btnSalvarPresenca;
    private Dialog dialogPadrao = null;
    /**
     * Last list response, kept so it can be written to and read back from saved state as JSON.
     */
    private ListaAlunosResponse retorno;
    private AlunosAdapter adapter;
    private TextView msg;
    /**
     * Working copy of the rows from the last successful load; null until then, and every save and
     * toggle reads or changes it.
     */
    private List<ListaAlunosResponse.Entidade.FrequenciaAluno> frequenciaAlunos;
    private String dataAula;
    private int gradeId;
    private String periodo;
    private String descricaoCurso;
    /**
     * Set by the batch save and cleared by the dialog save; a successful ALTERAR_PRESENCA response
     * pops the screen only while it is true.
     */
    private boolean flagAtualizar = false;

    @Override
    public String getTAG() {
        return TAG;
    }

    /**
     * The three values are set on the fragment before setArguments(), and setFragmentArguments
     * writes exactly these three keys, which getFragmentArgs reads back.
     */
    public static MinhasTurmasPresencaFragment newInstance(int gradeIdAlunos, String periodo, String descricaoCurso) {
        MinhasTurmasPresencaFragment fragment = new MinhasTurmasPresencaFragment();
        fragment.gradeId = gradeIdAlunos;
        fragment.periodo = periodo;
        fragment.descricaoCurso = descricaoCurso;
        fragment.setArguments();
        return fragment;
    }

    @Override
    public Bundle getFragmentArgs(final Bundle args) {
        Bundle arguments = super.getFragmentArgs(args);
        if (arguments != null) {
            this.gradeId = arguments.getInt("gradeId");
            this.periodo = arguments.getString("periodo");
            this.descricaoCurso = arguments.getString("descricaoCurso");
        }
        if (args != null) {
            this.frequenciaAlunos = new Gson().fromJson(args.getString("frequenciaAlunos"),
                    new TypeToken<List<ListaAlunosResponse.Entidade.FrequenciaAluno>>() {}.getType());
            this.dataAula = args.getString("dataAula", null);
            this.flagAtualizar = args.getBoolean("flagAtualizar", false);
            this.retorno = new Gson().fromJson(args.getString("retorno"), ListaAlunosResponse.class);
        }
        return arguments;
    }

    @Override
    public void setFragmentArguments(final Bundle args) {
        args.putInt("gradeId", this.gradeId);
        args.putString("periodo", this.periodo);
        args.putString("descricaoCurso", this.descricaoCurso);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        return inflater.inflate(R.layout.fragment_minhas_turmas_presenca, container, false);
    }

    @Override
    public void getLayoutField(View layout) {
        recyclerView = layout.findViewById(R.id.recyclerAlunos);
        btnSalvarPresenca = layout.findViewById(R.id.btnSalvarPresenca);
        msg = layout.findViewById(R.id.msg);

    }

    @Override
    public void setLayoutView(View layout, Bundle savedInstanceState) {
        setTitle("Frequência");
        // The adapter is created only once and kept in a field, so a rebuilt view gets the same
        // adapter and its data.
        if (this.adapter == null) this.adapter = new AlunosAdapter(this);

        recyclerView.setHasFixedSize(true); //tamanho n é alterado
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.setAdapter(adapter);


    }

    @Override
    public void setViewEvent(View layout, Bundle savedInstanceState) {
        btnSalvarPresenca.setOnClickListener(this);
    }

    @Override
    public void loadData() {
        carregar();
    }

    public void carregar() {
        // Task type 290 loads the attendance list for this period and grade. Its result comes back
        // in postExecuteTask under case LISTAR_ALUNOS_DOCENTE.
        this.getTaskService().addTask(new ModuloTask(this, ModuloTask.LISTAR_ALUNOS_DOCENTE, this.periodo, this.gradeId));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnSalvarPresenca:{
                // The request is built fresh on each click, so rows from an earlier click are
                // never sent twice from this object.
                FrequenciaAlunosRequest requestFrequencia = new FrequenciaAlunosRequest();
                requestFrequencia.frequencias = new ArrayList<FrequenciaAlunosRequest.Entidade>();
                // Nothing is sent while the list has not loaded yet.
                if (frequenciaAlunos == null) break;
                for (ListaAlunosResponse.Entidade.FrequenciaAluno frequenciaAluno : frequenciaAlunos) {
                    // Only rows whose presenca passes Util.temValor and is true go into the batch.
                    // Example: three rows with presenca true, false and unset give a request with
                    // one entry, the first.
                    if (Util.temValor(frequenciaAluno.presenca)) {
                        if (frequenciaAluno.presenca) {
                            FrequenciaAlunosRequest.Entidade frequencia = new FrequenciaAlunosRequest.Entidade();
                            frequencia.gradeId = this.gradeId;
                            frequencia.inscricaoId = frequenciaAluno.inscricaoId;
                            frequencia.observacao = frequenciaAluno.observacao;
                            frequencia.presente = frequenciaAluno.presenca;
                            frequencia.periodo = this.periodo;
                            requestFrequencia.frequencias.add(frequencia);
                        }
                    }
                }
                // The flag is raised even when nothing is sent, so a later successful save
                // response would still pop the screen.
                this.flagAtualizar = true;
                // With no present rows no task is queued and no response arrives.
                if (requestFrequencia.frequencias.size() > 0) {
                    onSalvar(requestFrequencia);
                }
                break;
            }
            default: {
                super.onClick(v);
            }
        }
    }

    @Override
    public void onRegistrarPresenca(ListaAlunosResponse.Entidade.FrequenciaAluno frequenciaAluno, boolean presenca) {
        if (frequenciaAluno.enviado) {
            showDialogPresenca(frequenciaAluno, presenca);
        } else {
            int posicao = this.frequenciaAlunos.indexOf(frequenciaAluno);
            this.frequenciaAlunos.get(posicao).presenca = presenca;

        }
    }

    @Override
    public void onRefresh() {

    }

    public void onSalvar(FrequenciaAlunosRequest requestFrequencia) {
        // No task type is passed here. The response is handled in postExecuteTask under case
        // ALTERAR_PRESENCA.
        this.getTaskService().addTask(new ModuloTask(this, requestFrequencia));
    }

    @Override
    public void postExecuteTask(Object retorno, int tipoTarefa) {
        switch (tipoTarefa) {
            case ModuloTask.LISTAR_ALUNOS_DOCENTE: {//FrequenciaAula
                if (retorno != null) {
                    if (retorno instanceof ListaAlunosResponse) {
                        this.retorno = (ListaAlunosResponse) retorno;
                        if (this.retorno.sucesso) {
                            if (Util.temValor(this.retorno.entidade)) {
                                if (Util.temValor(this.retorno.entidade.frequencias)) {
                                    msg.setVisibility(View.GONE);
                                    // The lesson date is kept for the justification dialog and for
                                    // saved state.
                                    this.dataAula = this.retorno.entidade.data;
                                    actionBar.findViewById(R.id.toopbarRegistrarPresenca).setVisibility(View.VISIBLE);
                                    ((TextView) actionBar.findViewById(R.id.toolbarPresencaAula)).setText(this.descricaoCurso);
                                    ((TextView) actionBar.findViewById(R.id.toolbarPresencaTurma)).setText(String.valueOf(this.retorno.entidade.turmaId));
                                    ((TextView) actionBar.findViewById(R.id.toolbarPresencaData)).setText(this.retorno.entidade.data);
                                    // Period codes T, M and N map to afternoon, morning and night
                                    // labels; any other code leaves the label as it was.
                                    if (this.retorno.entidade.periodo.equals("T")) {
                                        ((TextView) actionBar.findViewById(R.id.toolbarPresencaPeriodo)).setText("Tarde");
                                    } else if (this.retorno.entidade.periodo.equals("M")) {
                                        ((TextView) actionBar.findViewById(R.id.toolbarPresencaPeriodo)).setText("Manhã");
                                    }else if (this.retorno.entidade.periodo.equals("N")) {
                                        ((TextView) actionBar.findViewById(R.id.toolbarPresencaPeriodo)).setText("Noite");
                                    }
                                    // A new list is built so that each row can be marked. A row
                                    // that already has presenca from the server becomes enviado,
                                    // which sends later changes to it through the dialog.
                                    List<ListaAlunosResponse.Entidade.FrequenciaAluno> frequenciaAlunos = new ArrayList<>();
                                    for (ListaAlunosResponse.Entidade.FrequenciaAluno frequenciaAluno : this.retorno.entidade.frequencias) {
                                        if (Util.temValor(frequenciaAluno.presenca)) {
                                            frequenciaAluno.enviado = true;
                                        } else {
                                            frequenciaAluno.enviado = false;
                                        }
                                        frequenciaAlunos.add(frequenciaAluno);
                                    }
                                    this.frequenciaAlunos = frequenciaAlunos;
                                    // The adapter gets the same list object as frequenciaAlunos,
                                    // so in-memory toggles and the displayed rows share their
                                    // entries.
                                    adapter.setData(this.frequenciaAlunos);
                                    recyclerView.setAdapter(adapter);
                                }
                            } else {
                                // The empty-state message is shown only when the response has no
                                // entity.
                                msg.setVisibility(View.VISIBLE);
                            }
                        } else {
                            showLongToast(this.retorno.descricao);
                        }
                    } else if (retorno instanceof String) {
                        showLongToast((String) retorno);
                    }
                }
                break;
            }
            case ModuloTask.ALTERAR_PRESENCA: {//FrequenciaAula
                if (retorno != null) {
                    // The success and failure branches show the same description. Only the pop
                    // differs: failure pops in the else branch, and success pops below only for a
                    // batch save.
                    if (retorno instanceof Retorno) {
                        Retorno retornoEnviar = (Retorno) retorno;
                        if (retornoEnviar.sucesso) {
                            showLongToast(retornoEnviar.descricao);
                        } else {
                            showLongToast(retornoEnviar.descricao);
                            // On failure the screen pops here, once.
                            activity.popFragment();
                        }
                        if (this.flagAtualizar && retornoEnviar.sucesso) {
                            this.activity.popFragment();
                        }
                    } else if (retorno instanceof String) {
                        showLongToast((String) retorno);
                    }

                }
                break;
            }
        }
    }

    @Override
    public void onSaveInstanceState(final Bundle state) {
        super.onSaveInstanceState(state);
        state.putString("frequenciaAlunos", new Gson().toJson(this.frequenciaAlunos));
        state.putString("dataAula", this.dataAula);
        state.putBoolean("flagAtualizar", this.flagAtualizar);
        state.putString("retorno", new Gson().toJson(this.retorno));
    }

    public void showDialogPresenca(ListaAlunosResponse.Entidade.FrequenciaAluno frequenciaAluno, boolean presenca) {
        // Any dialog still open is dismissed first, so only one justification dialog exists at a
        // time.
        if (this.dialogPadrao != null && this.dialogPadrao.isShowing()) {
            this.dialogPadrao.dismiss();
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(this.activity);
        // Get the layout inflater
        LayoutInflater inflater = getLayoutInflater();

        View dialogView = inflater.inflate(R.layout.fragment_dialog_presenca, null);

        ((TextView) dialogView.findViewById(R.id.nomeAluno)).setText(frequenciaAluno.nome);
        ((TextView) dialogView.findViewById(R.id.dataAula)).setText(this.dataAula);

        EditText justificativa = dialogView.findViewById(R.id.edtJustificativa);


        dialogView.findViewById(R.id.btnConfirmar).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Saving needs a non-empty justification as checked by StringSeparatorUtil.temTexto.
                // Otherwise a toast asks for one and the dialog stays open.
                if (StringSeparatorUtil.temTexto(justificativa)) {
                    // The row is looked up again by equality in the current list, because a reload
                    // may have replaced frequenciaAlunos after the dialog opened.
                    int posicao = frequenciaAlunos.indexOf(frequenciaAluno);
                    frequenciaAlunos.get(posicao).presenca = presenca;
                    frequenciaAlunos.get(posicao).observacao = justificativa.getText().toString();
                    FrequenciaAlunosRequest requestFrequencia = new FrequenciaAlunosRequest();
                    requestFrequencia.frequencias = new ArrayList<FrequenciaAlunosRequest.Entidade>();
                    FrequenciaAlunosRequest.Entidade frequencia = new FrequenciaAlunosRequest.Entidade();
                    frequencia.gradeId = gradeId;
                    frequencia.inscricaoId = frequenciaAlunos.get(posicao).inscricaoId;
                    frequencia.observacao = frequenciaAlunos.get(posicao).observacao;
                    frequencia.presente = frequenciaAlunos.get(posicao).presenca;
                    frequencia.periodo = periodo;
                    requestFrequencia.frequencias.add(frequencia);
                    if (requestFrequencia.frequencias.size() > 0) {
                        onSalvar(requestFrequencia);
                        // The flag is cleared so the ALTERAR_PRESENCA response does not pop the screen.
                        flagAtualizar = false;
                        dialogPadrao.dismiss();
                    }
                } else {
                    showLongToast("Preencha o campo justificativa");
                }
            }
        });

        dialogView.findViewById(R.id.btnCancelar).setActivated(true);
        // Cancelling changes nothing in memory and reloads the list from the server, which
        // replaces frequenciaAlunos and the adapter data.
        dialogView.findViewById(R.id.btnCancelar).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialogPadrao.dismiss();
                carregar();
            }
        });
        // With setCancelable(false), back and outside taps do not close the dialog, so it closes
        // only through one of the two buttons.
        builder.setView(dialogView).setCancelable(false);
        dialogPadrao = builder.create();
        dialogPadrao.show();
    }

}

/*
 * Shows a dialog where a participant finishes enrolling in a class, using the flags in the
 * ParticipanteIniciarInscricaoResponse given to newInstance to reveal panels for an acceptance
 * term, supervisor data with or without pre-registration, and referral by an institution. Spinner,
 * radio and button callbacks record positions and ids in fields that the validation and
 * request-building methods read later. The search button checks entity and matricula, then queues
 * a ModuloTask whose result comes back through postExecuteTask, which fills the supervisor name
 * and e-mail and keeps the supervisor for the request. Confirm validates, builds a
 * ParticipanteConfirmarInscricaoRequest, closes the dialog and hands the request to the course
 * details fragment held by MainActivity. The response is also stored as JSON in the arguments so
 * it can be rebuilt when the fragment is recreated.
 */
package br.org.galnonix.ici.educacao.ui.fragment;

import android.app.AlertDialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import br.org.galnonix.ici.EducacaoApp;
import br.org.galnonix.ici.R;
import br.org.galnonix.ici.educacao.controller.client.request.ParticipanteConfirmarInscricaoRequest;
import br.org.galnonix.ici.educacao.controller.client.response.ChefiaResponse;
import br.org.galnonix.ici.educacao.controller.client.response.EntidadesResponse;
import br.org.galnonix.ici.educacao.controller.client.response.InstituicaoResponse;
import br.org.galnonix.ici.educacao.controller.client.response.ParticipanteIniciarInscricaoResponse;
import br.org.galnonix.ici.educacao.controller.task.ModuloTask;
import br.org.galnonix.ici.educacao.ui.activity.MainActivity;
import br.org.galnonix.ici.icilibrary.controller.task.base.AbstractTask;
import br.org.galnonix.ici.icilibrary.controller.task.base.GeneralTaskService;
import br.org.galnonix.ici.icilibrary.controller.task.base.TaskHandler;
import br.org.galnonix.ici.icilibrary.controller.util.Util;

import com.google.gson.Gson;

import util.StringSeparatorUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * The fragment is its own listener for both spinners, the radio group, the three buttons and the
 * background task, so each callback dispatches on the view id.
 */
public class InscricaoFragment extends DialogFragment implements AdapterView.OnItemSelectedListener, RadioGroup.OnCheckedChangeListener, TaskHandler, View.OnClickListener {

    private Button btnCancelar, btnConfirmar, btnPesquisar;

    private EditText edtNome, edtEmail, edtMatricula;
    private Spinner spEntidade, spInstituicao;
    private RadioGroup rgInstituicao;
    private CheckBox cbAceitarTemo;
    private TextView mensagemPadrao, txtTermoAceite;

    private LinearLayout tpSemPreInscricao, tpComPreInscricao, tpTermoAceite, tpEncaminhamento;

    private GeneralTaskService taskService;

    /**
     * Decides which panels are shown and what the request contains; it must be set before
     * onViewCreated runs, either by newInstance or by restoring the arguments.
     */
    private ParticipanteIniciarInscricaoResponse dados;
    /**
     * Set only by postExecuteTask after a search returns a supervisor; montarConfirmacaoInscricao
     * reads its id when the pre-registration flag is on.
     */
    private ChefiaResponse.Entidade chefiaResponse;
    /**
     * Spinner positions and the checked radio id as last reported by the listeners. All start at
     * 0, and since resource ids are never 0, selectedRadioInstituicao matches neither radio until
     * one is checked.
     */
    private int selectedEntidade, selectedInstituicao, selectedRadioInstituicao;
    private RadioButton rdEncaminhado;

    /**
     * Cached in onCreateView; used for toasts, for the task service's context and to reach the
     * course details fragment.
     */
    private MainActivity activity;

    /**
     * dados must be assigned before setArguments is called, because setArguments serializes
     * this.dados into the bundle.
     */
    public static InscricaoFragment newInstance(ParticipanteIniciarInscricaoResponse dados) {
        InscricaoFragment inscricaoFragment = new InscricaoFragment();
        inscricaoFragment.dados = dados;
        inscricaoFragment.setArguments();
        return inscricaoFragment;
    }

    /**
     * Created lazily on the first search, so onDestroy has to handle a service that was never
     * created.
     */
    private GeneralTaskService getTaskService() {
        if (this.taskService == null) {
            this.taskService = new GeneralTaskService(this.activity);
        }

        return this.taskService;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Assigned here so it is ready before onViewCreated and any click handler use it; the cast
        // requires the host to be a MainActivity.
        this.activity = (MainActivity) getActivity();
        return inflater.inflate(R.layout.fragment_complementar_dados, null);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The arguments are read back only when the fragment is being restored, since the dados
        // field set by newInstance is lost on recreation; on first creation that field is used as
        // is.
        Bundle args = getArguments();
        if (savedInstanceState != null) {
            if (args != null) {
                this.dados = new Gson().fromJson(args.getString("dados"), ParticipanteIniciarInscricaoResponse.class);
            }
        }

        // Views must be bound before listeners are attached and before the panels below are
        // toggled.
        this.getLayoutField(view);
        this.setViewEvent(view);

        this.btnPesquisar.setActivated(true);
        this.btnCancelar.setActivated(true);

        this.mensagemPadrao.setText(dados.entidade.descricaoConfirmar);

        if (this.dados.entidade.solicitarTermoDeAceite) {
            this.tpTermoAceite.setVisibility(View.VISIBLE);
            this.txtTermoAceite.setText(dados.entidade.descricaoTermoDeAceite);
        }

        // With pre-registration the name and e-mail fields are read-only and are filled only by a
        // search. Entity names are added in listaEntidades order, so a spinner position indexes
        // that same list in pesquisar.
        if (this.dados.entidade.dadosChefiaComPreInscricao) {
            this.tpComPreInscricao.setVisibility(View.VISIBLE);
            this.edtNome.setEnabled(false);
            this.edtEmail.setEnabled(false);

            List<String> entidades = new ArrayList<>();

            for (EntidadesResponse ent : dados.entidade.listaEntidades) {
                entidades.add(ent.nome);
            }

            ArrayAdapter<String> entidadeAdapter = new ArrayAdapter<String>(this.getActivity(), R.layout.template_spinner_item, entidades);
            this.spEntidade.setAdapter(entidadeAdapter);
            this.spEntidade.setSelection(-1);
        }

        if (this.dados.entidade.dadosChefiaSemPreInscricao) {

            this.tpSemPreInscricao.setVisibility(View.VISIBLE);
        }

        // Institution names are added in the order of instituicoes, so selectedInstituicao can
        // index that list directly during validation and when building the request.
        if (this.dados.entidade.encaminhamento) {
            this.tpEncaminhamento.setVisibility(View.VISIBLE);

            if (Util.temValor(dados.entidade.instituicoes) && Util.temValor(dados.entidade.instituicoes)) {
                List<String> instituicoes = new ArrayList<>();

                for (InstituicaoResponse inst : dados.entidade.instituicoes) {
                    instituicoes.add(inst.nome);
                }
                ArrayAdapter<String> instAdapter = new ArrayAdapter<String>(this.getActivity(), android.R.layout.simple_spinner_dropdown_item, instituicoes);
                this.spInstituicao.setAdapter(instAdapter);
                this.spInstituicao.setSelection(0);
            }

        }

        AlertDialog.Builder builder = new AlertDialog.Builder(this.activity);
        builder.setView(view);

        this.getDialog().show();

        // The window takes the full width and the content's height, and resizes for the soft
        // keyboard so the input fields are not hidden behind it.
        Window window = this.getDialog().getWindow();
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

    }

    /**
     * Binds each widget into its field; the rest of the class assumes every one of these lookups
     * succeeded.
     */
    private void getLayoutField(View view) {

        this.tpSemPreInscricao = (LinearLayout) view.findViewById(R.id.tpDadosSemPreInscricao);
        this.tpComPreInscricao = (LinearLayout) view.findViewById(R.id.tpDadosPreInscricao);
        this.tpTermoAceite = (LinearLayout) view.findViewById(R.id.tpTermoAceite);
        this.tpEncaminhamento = (LinearLayout) view.findViewById(R.id.tpEncaminhamento);

        this.btnCancelar = (Button) view.findViewById(R.id.btnCancelar);
        this.btnPesquisar = (Button) view.findViewById(R.id.btnPesquisar);
        this.btnConfirmar = (Button) view.findViewById(R.id.btnConfirmar);

        this.txtTermoAceite = (TextView) view.findViewById(R.id.txtTermoAceite);

        this.edtNome = (EditText) view.findViewById(R.id.edtNome);
        this.edtEmail = (EditText) view.findViewById(R.id.edtEmail);
        this.edtMatricula = (EditText) view.findViewById(R.id.edtMatricula);

        this.spEntidade = (Spinner) view.findViewById(R.id.spEntidade);
        this.rgInstituicao = (RadioGroup) view.findViewById(R.id.rgInstituicao);
        this.spInstituicao = (Spinner) view.findViewById(R.id.spInstituicao);
        this.cbAceitarTemo = (CheckBox) view.findViewById(R.id.cbAceitarTemo);

        this.rdEncaminhado = (RadioButton) view.findViewById(R.id.simEncaminhado);

        this.mensagemPadrao = (TextView) view.findViewById(R.id.mensagemPadrao);

    }

    /**
     * Each registration targets this fragment, which is why onItemSelected, onCheckedChanged and
     * onClick all switch on the view id.
     */
    private void setViewEvent(View view) {
        this.rgInstituicao.setOnCheckedChangeListener(this);
        this.spEntidade.setOnItemSelectedListener(this);
        this.spInstituicao.setOnItemSelectedListener(this);
        this.btnConfirmar.setOnClickListener(this);
        this.btnCancelar.setOnClickListener(this);
        this.btnPesquisar.setOnClickListener(this);
    }

    /**
     * Combines the logged-in user from EducacaoApp.usuario, the turma and matricula from dados,
     * and the sections enabled by the flags. It is called only after validarDadosInscricao has
     * returned true.
     */
    private ParticipanteConfirmarInscricaoRequest montarConfirmacaoInscricao() {
        ParticipanteConfirmarInscricaoRequest request = new ParticipanteConfirmarInscricaoRequest();

        request.participanteId = EducacaoApp.usuario.id;
        request.turmaId = this.dados.entidade.turmaId;
        request.matricula = this.dados.entidade.matricula;
        request.tipoParticipante = EducacaoApp.usuario.tipoParticipante;

        // Both start as null and keep that value unless the without-pre-registration flag fills
        // them from the text fields.
        request.nomeChefia = null;
        request.emailChefia = null;

        if (this.dados.entidade.dadosChefiaComPreInscricao) {
            // Uses the supervisor found by the most recent search.
            request.chefiaId = this.chefiaResponse.id;
        }

        if (this.dados.entidade.dadosChefiaSemPreInscricao) {
            request.nomeChefia = this.edtNome.getText().toString();
            request.emailChefia = this.edtEmail.getText().toString();
        }

        // When the flag is off, encaminhamento is not set at all. Example: with simEncaminhado
        // checked and spinner position 2, instituicaoId becomes instituicoes.get(2).id.
        if (this.dados.entidade.encaminhamento) {

            if (this.selectedRadioInstituicao == R.id.simEncaminhado) {
                request.encaminhamento = true;
                request.instituicaoId = this.dados.entidade.instituicoes.get(this.selectedInstituicao).id;

            } else {
                request.encaminhamento = false;
            }
        }

        // Mirrors whether the term was requested; validation has already required the checkbox to
        // be ticked in that case.
        if (this.dados.entidade.solicitarTermoDeAceite) {
            request.termoDeAceite = true;
        } else {
            request.termoDeAceite = false;
        }

        System.out.println("JSON INSCRICAO " + new Gson().toJson(request));
        return request;
    }

    /**
     * Checks the term, then referral, then supervisor data without pre-registration, then with
     * pre-registration, stopping at the first failure with a toast, so the user sees one problem
     * at a time. It returns true only when every enabled section passes.
     */
    private boolean validarDadosInscricao() {

        if (this.dados.entidade.solicitarTermoDeAceite) {
            if (!this.cbAceitarTemo.isChecked()) {
                activity.showLongToast("Aceite o termo de uso para prosseguir.");
                return false;
            }
        }

        if (dados.entidade.encaminhamento) {

            if (this.selectedRadioInstituicao == R.id.simEncaminhado) {
                activity.showLongToast("SIM");
                // No institution to choose, or one with id 0, counts as no choice made.
                if (!Util.temValor(dados.entidade.instituicoes) || dados.entidade.instituicoes.get(this.selectedInstituicao).id == 0) {
                    activity.showLongToast("Selecione a instituição que soliciticou o encaminhamento");
                    return false;
                }
            } else if (this.selectedRadioInstituicao == R.id.naoEncaminhado) {
                activity.showLongToast("NAO");
            } else {
                activity.showLongToast("Selecione se você foi encaminhado por alguma instituição");
                return false;
            }

        }

        // The name must be non-empty, then the e-mail must be non-empty, and only then is its
        // format checked with Util.isEmailValido.
        if (this.dados.entidade.dadosChefiaSemPreInscricao) {
            if (!StringSeparatorUtil.temTexto(this.edtNome)) {
                this.edtNome.setFocusable(true);
                activity.showLongToast("Preencha o campo Nome");
                return false;
            }

            if (!StringSeparatorUtil.temTexto(edtEmail)) {
                this.edtEmail.setFocusable(true);
                activity.showLongToast("Preencha o campo E-mail");
                return false;
            }

            if (!Util.isEmailValido(this.edtEmail.getText().toString())) {
                this.edtEmail.setFocusable(true);
                activity.showLongToast("E-mail inválido");
                return false;
            }
        }

        if (this.dados.entidade.dadosChefiaComPreInscricao) {

            // Spinner position 0 counts as no entity chosen; only positions 1 and above pass.
            if (this.selectedEntidade <= 0) {
                activity.showLongToast("Selecione a entidade.");
                spEntidade.setFocusable(true);
                return false;
            }

            if (!StringSeparatorUtil.temTexto(edtMatricula)) {
                activity.showLongToast("Digite sua matricula.");
                edtMatricula.setFocusable(true);
                return false;
            }

            // Name and e-mail are filled only by a successful search and are cleared when the
            // entity changes, so both being empty means no supervisor has been found for the
            // current entity.
            if (!StringSeparatorUtil.temTexto(edtNome) && !StringSeparatorUtil.temTexto(edtEmail)) {
                activity.showLongToast("Pesquise sua chefia imediata para continuar");
                return false;
            }
        }

        return true;
    }

    /**
     * Applies the same entity and matricula checks as the pre-registration section, but only to
     * gate the search button.
     */
    private boolean validarPesquisa() {

        if (this.selectedEntidade <= 0) {
            activity.showLongToast("Selecione a entidade.");
            spEntidade.setFocusable(true);
            return false;
        }

        if (!StringSeparatorUtil.temTexto(edtMatricula)) {
            activity.showLongToast("Digite sua matricula.");
            edtMatricula.setFocusable(true);
            return false;
        }
        return true;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {
        // A new entity clears the name and e-mail, so a supervisor found for the previous entity
        // is not kept, and validation then asks for a new search.
        switch (parent.getId()) {
            case R.id.spEntidade:
                this.selectedEntidade = pos;
                this.edtNome.setText(null);
                this.edtEmail.setText(null);

                break;
            case R.id.spInstituicao:
                this.selectedInstituicao = pos;
                break;
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // Records the checked id for validation, resets the institution spinner and shows it only
        // for the yes answer.
        switch (group.getId()) {
            case R.id.rgInstituicao:
                this.selectedRadioInstituicao = group.getCheckedRadioButtonId();
                this.spInstituicao.setSelection(-1);

                if (checkedId == R.id.simEncaminhado) {
                    this.spInstituicao.setVisibility(View.VISIBLE);
                } else {
                    this.spInstituicao.setVisibility(View.GONE);
                }
                break;
        }
    }

    @Override
    public void onDestroy() {
        // Stops the task service only if a search ever created it.
        super.onDestroy();

        if (this.taskService != null) {
            this.taskService.stop();
        }
    }

    @Override
    public void onClick(View view) {
        // On confirm, the request is built before the dialog is dismissed, then passed to the
        // course details fragment; if MainActivity has none, a toast is shown and the request is
        // dropped.
        switch (view.getId()) {
            case R.id.btnCancelar:
                getDialog().dismiss();
                break;
            case R.id.btnPesquisar:
                if (validarPesquisa()) {
                    pesquisar();
                }
                break;
            case R.id.btnConfirmar:
                if (validarDadosInscricao()) {
                    ParticipanteConfirmarInscricaoRequest request = montarConfirmacaoInscricao();

                    getDialog().dismiss();
                    CursosDetalhesFragment cursosDetalhesFragment = this.activity.getCursoDetalheFragment();
                    if (cursosDetalhesFragment != null) {
                        cursosDetalhesFragment.onConfirmaInscricao(request);
                    } else {
                        activity.showLongToast("Não foi possível realizar a inscrição.");
                    }


                }
                break;
        }
    }

    @Override
    public void postExecuteTask(Object result, int taskId) {

        // PESQUISAR_CHEFIA is the task id passed to ModuloTask in pesquisar. Results with any other
        // id are ignored here.
        if (taskId == ModuloTask.PESQUISAR_CHEFIA) {

            // A supervisor result is shown read-only in the without-pre-registration panel and
            // kept for the request; a String result is shown as a message, and any other result is
            // ignored.
            if (result != null && result instanceof ChefiaResponse.Entidade) {
                this.chefiaResponse = (ChefiaResponse.Entidade) result;
                this.tpSemPreInscricao.setVisibility(View.VISIBLE);
                this.edtNome.setEnabled(false);
                this.edtEmail.setEnabled(false);
                this.edtNome.setText(this.chefiaResponse.nome);
                this.edtEmail.setText(this.chefiaResponse.email);
            } else if (result instanceof String) {
                activity.showLongToast((String) result);
            }
        }

    }

    @Override
    public void publishProgress(Object value, AbstractTask task) {

    }

    public void pesquisar() {
        if (Util.temValor(this.selectedEntidade) && StringSeparatorUtil.temTexto(this.edtMatricula)) {
            // The matricula must be digits only and fit an int; anything else is refused with a
            // message. For example "12345" becomes 12345. The entidade code is taken by spinner
            // position from listaEntidades.
            int matricula;
            try {
                matricula = Integer.parseInt(this.edtMatricula.getText().toString());
            } catch (NumberFormatException e) {
                activity.showLongToast("Matrícula inválida.");
                return;
            }
            // The task carries the codigo of the entity at the selected spinner position and the
            // parsed matricula; its result returns to postExecuteTask under PESQUISAR_CHEFIA.
            this.getTaskService().addTask(new ModuloTask(this, ModuloTask.PESQUISAR_CHEFIA, this.dados.entidade.listaEntidades.get(this.selectedEntidade).codigo, matricula));
        }
    }

    /**
     * Stores dados as JSON under the key "dados", the same key onViewCreated reads when the
     * fragment is restored; this no-argument method sits beside the framework's
     * setArguments(Bundle), which it calls.
     */
    public void setArguments() {
        Bundle arguments = new Bundle();
        arguments.putString("dados", new Gson().toJson(this.dados));
        super.setArguments(arguments);
    }

    /**
     * Interface de comunicação do fragment inscrição
     */
    public interface InscricaoFragmentListener {
        /**
         * Método responsável por confirmar a incrição do usuario
         */
        void onConfirmaInscricao(ParticipanteConfirmarInscricaoRequest dados);
    }

}

/*
 * Shows and saves the participant's employment data: RG, CTPS, PIS/NIS, nationality, a
 * currently-working switch and two income-range spinners. setLayoutView fills the fields from the
 * profile in EducacaoApp.usuario and pre-selects the income entries whose codes match it. On the
 * save button, validar requires RG and nationality, then salvarDadosTrabalhistas queues a
 * UsuarioTask. The result arrives in postExecuteTask, which records the outcome in the
 * PREFERENCES_CADASTRO preferences, shows a toast and pops the fragment.
 */
package br.org.galnonix.ici.educacao.ui.fragment.usuario;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;

import br.org.galnonix.ici.EducacaoApp;
import br.org.galnonix.ici.R;
import br.org.galnonix.ici.educacao.controller.client.request.usuario.DadosTrabalhistasRequest;
import br.org.galnonix.ici.educacao.controller.client.response.CarregarComboResponse;
import br.org.galnonix.ici.educacao.controller.client.retorno.Retorno;
import br.org.galnonix.ici.educacao.controller.task.UsuarioTask;
import br.org.galnonix.ici.educacao.ui.base.BaseFragmentApp;
import br.org.galnonix.ici.icilibrary.controller.util.Util;

import com.google.gson.Gson;

import util.StringSeparatorUtil;

import java.util.ArrayList;

public class DadosTrabalhistaFragment extends BaseFragmentApp {

    public static final String TAG = "DADOS_TRABALHISTAS";

    private SwitchCompat cbTrabalhando;

    private EditText edtTrabalhistaRG;
    private EditText edtTrabalhistaCTPS;
    private EditText edtTrabalhistaPIS;
    private EditText edtTrabalhistaNacionalidade;
    private Spinner spRendaPropria;
    private Spinner spRendaFamiliar;

    /**
     * Holds the income-range lists for both spinners; it is set by newInstance and re-read from
     * the arguments as JSON in getFragmentArgs.
     */
    private CarregarComboResponse comboResponse;

    private Button btnSalvarTrabalhista;

    /**
     * comboResponse is assigned before setArguments() is called. setFragmentArguments serializes
     * it as JSON under "comboResponse" and getFragmentArgs parses it back, so a recreated fragment
     * keeps the lists.
     */
    public static DadosTrabalhistaFragment newInstance(CarregarComboResponse comboResponse) {
        DadosTrabalhistaFragment fragment = new DadosTrabalhistaFragment();
        fragment.comboResponse = comboResponse;
        fragment.setArguments();
        return fragment;
    }

    @Override
    public Bundle getFragmentArgs(Bundle savedInstanceState) {
        Bundle args = super.getFragmentArgs(savedInstanceState);
        if (args != null) {
            // When arguments exist, the field is replaced by the parsed JSON copy.
            this.comboResponse = new Gson().fromJson(args.getString("comboResponse"), CarregarComboResponse.class);
        }
        return args;
    }

    @Override
    public void getLayoutField(View viewRoot) {

        edtTrabalhistaRG = viewRoot.findViewById(R.id.edtTrabalhistaRG);
        edtTrabalhistaCTPS = viewRoot.findViewById(R.id.edtTrabalhistaCTPS);
        edtTrabalhistaPIS = viewRoot.findViewById(R.id.edtTrabalhistaPIS);
        edtTrabalhistaNacionalidade = viewRoot.findViewById(R.id.edtTrabalhistaNacionalidade);
        cbTrabalhando = viewRoot.findViewById(R.id.switchTrabalhando);
        spRendaPropria = viewRoot.findViewById(R.id.spRendaPropria);
        spRendaFamiliar = viewRoot.findViewById(R.id.spRendaFamiliar);
        btnSalvarTrabalhista = viewRoot.findViewById(R.id.btnSalvarTrabalhista);
    }

    @Override
    public String getTAG() {
        return TAG;
    }

    @Override
    public void loadData() {

    }

    @Override
    public void onClick(View view) {

        // Only the save button is handled here, and only after validar passes; every click then
        // also goes to the base class.
        switch (view.getId()) {
            case R.id.btnSalvarTrabalhista:
                if (validar()) {
                    salvarDadosTrabalhistas();
                }
                break;
        }

        super.onClick(view);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        return inflater.inflate(R.layout.fragment_cadastro_dados_trabalhista, container, false);
    }

    @Override
    public void onRefresh() {

    }

    @Override
    public synchronized void postExecuteTask(Object result, int taskID) {
        // Only SALVAR_DADOS_TRABALHISTAS is handled; other ids fall to default and do nothing.
        switch (taskID) {
            case UsuarioTask.SALVAR_DADOS_TRABALHISTAS:
                if (result != null && result instanceof Retorno) {

                    Retorno retorno = (Retorno) result;
                    // DADOS_TRABALHISTA is stored as false on success and true otherwise. commit()
                    // writes it synchronously before the toast is shown.
                    SharedPreferences prefs = this.activity.getSharedPreferences("PREFERENCES_CADASTRO", Context.MODE_PRIVATE);
                    SharedPreferences.Editor preferencesEditor = prefs.edit();
                    if (retorno.sucesso) {
                        preferencesEditor.putBoolean("DADOS_TRABALHISTA", false);
                    } else {
                        preferencesEditor.putBoolean("DADOS_TRABALHISTA", true);
                    }
                    preferencesEditor.commit();

                    showLongToast(retorno.descricao);
                } else if (result instanceof String) {
                    showLongToast((String) result);
                }
                activity.popFragment();
                break;
            default:
                break;
        }
    }

    /**
     * Copies the text fields and the switch as they are, so CTPS and PIS/NIS, which validar does
     * not check, may be sent empty.
     */
    public void salvarDadosTrabalhistas() {

        DadosTrabalhistasRequest trabalhistasRequest = new DadosTrabalhistasRequest();

        trabalhistasRequest.participanteId = EducacaoApp.usuario.perfilParticipante.id;
        trabalhistasRequest.ctps = this.edtTrabalhistaCTPS.getText().toString();
        trabalhistasRequest.nacionalidade = this.edtTrabalhistaNacionalidade.getText().toString();
        trabalhistasRequest.pisNis = this.edtTrabalhistaPIS.getText().toString();
        trabalhistasRequest.rg = this.edtTrabalhistaRG.getText().toString();
        trabalhistasRequest.trabalhaAtualmente = this.cbTrabalhando.isChecked();
        // Position 0 of either income spinner counts as no choice and leaves the field unset. Any
        // other position is parsed from the code at that index of the matching list. For example,
        // position 2 sends Integer.parseInt of listaFaixaRendaFamiliar.get(2).codigo.
        if (!(this.spRendaFamiliar.getSelectedItemPosition() == 0)) {
            trabalhistasRequest.rendaFamiliar = Integer.parseInt(this.comboResponse.entidade.listaFaixaRendaFamiliar.get(this.spRendaFamiliar.getSelectedItemPosition()).codigo);
        }
        if (!(this.spRendaPropria.getSelectedItemPosition() == 0)) {
            trabalhistasRequest.rendaPropria = Integer.parseInt(this.comboResponse.entidade.listaFaixaRendaPropria.get(this.spRendaPropria.getSelectedItemPosition()).codigo);
        }

        // The result comes back in postExecuteTask under SALVAR_DADOS_TRABALHISTAS.
        super.getTaskService().addTask(new UsuarioTask(this, trabalhistasRequest));
    }

    @Override
    public void setFragmentArguments(Bundle args) {
        args.putString("comboResponse", new Gson().toJson(comboResponse));
    }

    @Override
    public void setLayoutView(View viewRoot, Bundle savedInstanceState) {
        setIconeBar(R.drawable.icn_trabalho_g, null);
        setTitle(getString(R.string.titulo_dados_trabalhistas));

        // Everything below, including building both income spinners, runs only when a user and a
        // profile are present; without them the spinners are given no adapter here.
        if (Util.temValor(EducacaoApp.usuario) && Util.temValor(EducacaoApp.usuario.perfilParticipante)) {
            // Each text field is filled only when the profile has a value for it; otherwise it
            // keeps its layout text.
            if (Util.temValor(EducacaoApp.usuario.perfilParticipante.rg)) {
                edtTrabalhistaRG.setText(EducacaoApp.usuario.perfilParticipante.rg);
            }
            if (Util.temValor(EducacaoApp.usuario.perfilParticipante.ctps)) {
                edtTrabalhistaCTPS.setText(EducacaoApp.usuario.perfilParticipante.ctps);
            }
            if (Util.temValor(EducacaoApp.usuario.perfilParticipante.pisNis)) {
                edtTrabalhistaPIS.setText(EducacaoApp.usuario.perfilParticipante.pisNis);
            }
            if (Util.temValor(EducacaoApp.usuario.perfilParticipante.nacionalidade)) {
                edtTrabalhistaNacionalidade.setText(EducacaoApp.usuario.perfilParticipante.nacionalidade);
            }
            if (Util.temValor(EducacaoApp.usuario.perfilParticipante.trabalha)) {
                cbTrabalhando.setChecked(EducacaoApp.usuario.perfilParticipante.trabalha);
            }
            if (Util.temValor(this.comboResponse.entidade.listaFaixaRendaFamiliar)) {
                int indexRendaFamiliar = 0;
                ArrayList<String> itens = new ArrayList<>();
                for (CarregarComboResponse.Item item : this.comboResponse.entidade.listaFaixaRendaFamiliar) {
                    itens.add(item.nome);
                    // The entry whose code equals the profile's rendaFamiliar is pre-selected.
                    // indexOf on the name returns the first entry with that name, and with no
                    // match position 0 stays selected.
                    if (Util.temValor(EducacaoApp.usuario.perfilParticipante.rendaFamiliar) && item.codigo.equals(String.valueOf(EducacaoApp.usuario.perfilParticipante.rendaFamiliar))) {
                        indexRendaFamiliar = itens.indexOf(item.nome);
                    }
                }
                ArrayAdapter<String> adapter = new ArrayAdapter<>(getActivity(), R.layout.template_spinner_item, itens);
                this.spRendaFamiliar.setAdapter(adapter);

                this.spRendaFamiliar.setSelection(indexRendaFamiliar);
            }

            if (Util.temValor(this.comboResponse.entidade.listaFaixaRendaPropria)) {
                int indexRendaPropria = 0;

                ArrayList<String> itens = new ArrayList<>();
                for (CarregarComboResponse.Item item : this.comboResponse.entidade.listaFaixaRendaPropria) {
                    itens.add(item.nome);
                    // Uses the same matching as above, this time against the profile's
                    // rendaPropria.
                    if (Util.temValor(EducacaoApp.usuario.perfilParticipante.rendaPropria) && item.codigo.equals(String.valueOf(EducacaoApp.usuario.perfilParticipante.rendaPropria))) {
                        indexRendaPropria = itens.indexOf(item.nome);
                    }
                }
                ArrayAdapter<String> adapter = new ArrayAdapter<>(getActivity(), R.layout.template_spinner_item, itens);

                this.spRendaPropria.setAdapter(adapter);
                this.spRendaPropria.setSelection(indexRendaPropria);
            }
        }
    }

    @Override
    public void setViewEvent(View viewRoot, Bundle savedInstanceState) {
        btnSalvarTrabalhista.setOnClickListener(this);
    }

    /**
     * Requires RG first and then nationality, showing a toast and focusing the first empty one;
     * returns true only when both have text.
     */
    public boolean validar() {
        if (!StringSeparatorUtil.temTexto(edtTrabalhistaRG)) {
            showLongToast("Preencha o RG.");
            edtTrabalhistaRG.requestFocus();
        } else if (!StringSeparatorUtil.temTexto(edtTrabalhistaNacionalidade)) {
            showLongToast("Preencha o Nacionalidade.");
            edtTrabalhistaNacionalidade.requestFocus();
        } else {
            return true;
        }

        return false;
    }


}

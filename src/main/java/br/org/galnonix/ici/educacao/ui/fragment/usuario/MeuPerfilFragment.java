/*
 * Runs the profile screen. It loads the user, then the combos, then the photo, as a chain of tasks
 * whose results all arrive in postExecuteTask. It also opens an editor fragment for each tapped
 * card, and uploads a new profile photo after the user picks a source in the image dialog. The
 * shared state is the static EducacaoApp.usuario, which this screen replaces and updates, plus the
 * combos and atualizarFoto fields. The photo upload needs this order: onActivityResult arms
 * atualizarFoto, the base class reports SystemTask.FOTO, the upload is queued, and its
 * SALVAR_FOTO_PERFIL result queues a fresh photo fetch.
 */
package br.org.galnonix.ici.educacao.ui.fragment.usuario;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import br.org.galnonix.ici.EducacaoApp;
import br.org.galnonix.ici.R;
import br.org.galnonix.ici.educacao.controller.client.request.usuario.DadosPessoaisFotoRequest;
import br.org.galnonix.ici.educacao.controller.client.response.CarregarComboResponse;
import br.org.galnonix.ici.educacao.controller.client.response.FotoResponse;
import br.org.galnonix.ici.educacao.controller.client.response.GruposDadosResponse;
import br.org.galnonix.ici.educacao.controller.client.retorno.Retorno;
import br.org.galnonix.ici.educacao.controller.task.ModuloTask;
import br.org.galnonix.ici.educacao.controller.task.UsuarioTask;
import br.org.galnonix.ici.educacao.model.Usuario;
import br.org.galnonix.ici.educacao.ui.base.BaseFragmentApp;
import br.org.galnonix.ici.icilibrary.controller.task.SystemTask;
import br.org.galnonix.ici.icilibrary.controller.util.Util;

import com.google.gson.Gson;

import java.io.File;
import java.util.List;

/**
 * Profile screen: shows the user's name and registration number, marks incomplete sections from
 * saved preferences, and opens the photo, personal, address, academic, labour, licence and interest
 * editors. It also listens for the photo source dialog.
 */
public class MeuPerfilFragment extends BaseFragmentApp implements DialogInterface.OnClickListener {
    /**
     * Tag returned by getTAG.
     */
    public final static String TAG = "MEU_PERFIL";

    /**
     * Set in onActivityResult and cleared in the SystemTask.FOTO branch, so each activity result
     * allows at most one upload.
     */
    private boolean atualizarFoto = false;
    /**
     * Registration number shown in txtMatriculaUsuario. It round-trips through
     * setFragmentArguments and getFragmentArgs under the key "matricula".
     */
    private int matricula;
    /**
     * Combo data from the CARREGAR_COMBOS result, or parsed from the "comboResponse" JSON in
     * getFragmentArgs. It is handed unchanged to the personal, address, academic, labour and
     * licence editors.
     */
    private CarregarComboResponse combos;
    private CardView cardFotoPerfil;
    private CardView cardDadosPessoais;
    private CardView cardDadosEndereco;
    private CardView cardTemaInteresse;
    private CardView cardDadosAcademicos;
    private CardView cardDadosTrabalhistas;
    private CardView cardDadosHabilitacao;

    private TextView txtMatriculaUsuario;
    private TextView txtNomeUsuario;

    private FrameLayout dadosPessoaisIncompleto;
    private FrameLayout dadosTemaInteresseIncompleto;
    private FrameLayout dadosEnderecoIncompleto;
    private FrameLayout dadosAcademicosIncompleto;
    private FrameLayout dadosTrabalhistaIncompleto;
    private FrameLayout dadosHabilitacaoIncompleto;

    private Button btnVoltarInscricoes;

    /**
     * When true, the screen was opened from an enrolment flow. setLayoutView closes it again once
     * both personal and address data are saved (flagged false in preferences).
     */
    private boolean flagInscricao;

    private List<GruposDadosResponse> dadosFaltantes;

    @Override
    public void onClick(View view) {
        // Cases that end in break (the back button and unknown ids) go on to super.onClick after
        // the switch. Cases that end in return skip it.
        switch (view.getId()) {
            case R.id.btnVoltarInscricoes:
                activity.popFragment();
                break;
            case R.id.cardFotoPerfil:
                super.hideKeyboard(null);
                // The dialog's listener is this fragment, so the user's choice arrives in
                // onClick(DialogInterface, int) at the end of this class.
                getDialogImageCapture(this).show();
                return;
            case R.id.cardDadosPessoais:
                // The editors get the combos loaded by CARREGAR_COMBOS. Before that response
                // arrives, combos is null (or whatever was restored from the saved state).
                activity.replaceFragment(DadosPessoaisFragment.newInstance(combos));
                return;
            case R.id.cardDadosEndereco:
                activity.replaceFragment(DadosEnderecoFragment.newInstance(combos));
                return;
            case R.id.cardTemaInteresse:
                activity.replaceFragment(TemasInteresseFragment.newInstance());
                return;
            case R.id.cardDadosAcademicos:
                activity.replaceFragment(DadosAcademicoFragment.newInstance(combos));
                return;
            case R.id.cardDadosTrabalhistas:
                activity.replaceFragment(DadosTrabalhistaFragment.newInstance(combos));
                return;
            case R.id.cardDadosHabilitacao:
                activity.replaceFragment(DadosHabilitacaoFragment.newInstance(combos));
                return;
            default:
                break;
        }
        super.onClick(view);
    }

    /**
     * Drops the in-memory photo bytes from the shared user and resets the bar icon to the default
     * avatar. It runs on pause, on stop and before the state is saved, so the image is not held by
     * a hidden screen.
     */
    private void limparDadosFoto() {
        EducacaoApp.usuario.fotoPerfilImg = null;
        super.setIconeBar(R.drawable.icn_avatar_g, null);
    }

    /**
     * setFragmentArguments writes the same two values under "flagInscricao" and "matricula", which
     * getFragmentArgs reads back.
     */
    public static MeuPerfilFragment newInstance(boolean flagInscricao, int matricula) {
        MeuPerfilFragment fragment = new MeuPerfilFragment();
        fragment.flagInscricao = flagInscricao;
        fragment.matricula = matricula;
        fragment.setArguments();
        return fragment;
    }

    @Override
    public Bundle getFragmentArgs(Bundle args) {
        // Fragment arguments restore matricula and flagInscricao, with the current field values as
        // defaults. The separate args bundle carries the JSON written by onSaveInstanceState, and
        // it replaces both combos and the global EducacaoApp.usuario.
        Bundle fragmentArgs = super.getFragmentArgs(args);
        if (fragmentArgs != null) {
            this.matricula = fragmentArgs.getInt("matricula", matricula);
            this.flagInscricao = fragmentArgs.getBoolean("flagInscricao", flagInscricao);
        }
        if (args != null)
        {
            combos =  new Gson().fromJson(args.getString("comboResponse"), CarregarComboResponse.class);
            EducacaoApp.usuario = new Gson().fromJson(args.getString("usuario"), Usuario.class);
        }
        return fragmentArgs;
    }

    @Override
    public void getLayoutField(View v) {
        // Binds every view that setLayoutView and setViewEvent later dereference.
        cardFotoPerfil = v.findViewById(R.id.cardFotoPerfil);
        cardDadosPessoais = v.findViewById(R.id.cardDadosPessoais);
        cardDadosEndereco = v.findViewById(R.id.cardDadosEndereco);
        cardTemaInteresse = v.findViewById(R.id.cardTemaInteresse);
        cardDadosAcademicos = v.findViewById(R.id.cardDadosAcademicos);
        cardDadosTrabalhistas = v.findViewById(R.id.cardDadosTrabalhistas);
        cardDadosHabilitacao = v.findViewById(R.id.cardDadosHabilitacao);

        txtNomeUsuario = v.findViewById(R.id.txtNomeUsuario);
        txtMatriculaUsuario = v.findViewById(R.id.txtMatriculaUsuario);

        dadosPessoaisIncompleto = v.findViewById(R.id.dadosPessoaisIncompleto);
        dadosTemaInteresseIncompleto =  v.findViewById(R.id.dadosTemaInteresseIncompleto);
        dadosEnderecoIncompleto = v.findViewById(R.id.dadosEnderecoIncompleto);
        dadosAcademicosIncompleto = v.findViewById(R.id.dadosAcademicosIncompleto);
        dadosTrabalhistaIncompleto = v.findViewById(R.id.dadosTrabalhistaIncompleto);
        dadosHabilitacaoIncompleto = v.findViewById(R.id.dadosHabilitacaoIncompleto);

        btnVoltarInscricoes = v.findViewById(R.id.btnVoltarInscricoes);
    }

    @Override
    public String getTAG() {
        return TAG;
    }

    @Override
    public void loadData() {
        // BUSCAR_USUARIO is the first step of a chain: it reloads the user, then CARREGAR_COMBOS
        // loads the combos, then BUSCAR_FOTO_PERFIL loads the photo. Each step is queued from
        // postExecuteTask of the previous one.
        getTaskService().addTask(new UsuarioTask(UsuarioTask.BUSCAR_USUARIO, EducacaoApp.usuario.id, EducacaoApp.usuario.tipoUsuario, this));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The camera writes to the temp photo file, so fileUri points there. A gallery pick
        // instead returns its URI in data, which stays null when no intent data comes back.
        File fileTemp = Usuario.getFotoFileTemp();
        Uri fileUri = Uri.fromFile(fileTemp);
        Uri selected = null;
        if (data != null) {
            selected = data.getData();
        }
        // This is set before the base class handles the result. When SystemTask later reports
        // FOTO, the temp photo is uploaded only once per activity result, because the flag is
        // reset there.
        atualizarFoto = true;
        super.onActivityResult(requestCode, resultCode, selected, fileUri, this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        return inflater.inflate(R.layout.fragment_cadastro_meu_perfil, container, false);
    }

    @Override
    public void onPause() {
        limparDadosFoto();
        super.onPause();
    }

    @Override
    public void onRefresh() {
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // The photo bytes are cleared before the user is serialized below, so the "usuario" JSON
        // carries no image.
        limparDadosFoto();
        super.onSaveInstanceState(outState);
        Gson gson = new Gson();
        // These keys match the ones getFragmentArgs parses.
        outState.putString("comboResponse", gson.toJson(this.combos));
        outState.putString("usuario", gson.toJson(EducacaoApp.usuario));
    }

    @Override
    public void onStop() {
        limparDadosFoto();
        super.onStop();
    }

    /**
     * The method is synchronized because results for several tasks can arrive here. Each branch
     * queues the next task in the chain.
     */
    @Override
    public synchronized void postExecuteTask(Object result, int taskId) {
        switch (taskId) {
            case UsuarioTask.BUSCAR_USUARIO:
                if (result instanceof Usuario) {
                    // The returned user replaces the global one for every screen that reads
                    // EducacaoApp.usuario.
                    EducacaoApp.usuario = (Usuario) result;
                    // An orgaoId of 0 counts as unset and is filled from the nested orgao, when
                    // there is one.
                    if(EducacaoApp.usuario.orgaoId == 0 && EducacaoApp.usuario.orgao != null)
                        EducacaoApp.usuario.orgaoId = EducacaoApp.usuario.orgao.id;
                    getTaskService().addTask(new ModuloTask("Validando informações...",this, ModuloTask.CARREGAR_COMBOS));
                }
                else if (result instanceof String)
                    super.showLongToast(result.toString());
                else
                    super.showLongToast("Não foi possível validar as informações.");
                break;
            case SystemTask.FOTO:
                // FOTO only uploads if onActivityResult armed the flag. Any other FOTO result
                // is ignored.
                if (atualizarFoto)
                {
                    atualizarFoto = false;
                    DadosPessoaisFotoRequest request = new DadosPessoaisFotoRequest();
                    // The upload is keyed by the participant's CPF and sends the temp photo file
                    // as Base64 text.
                    request.cpf = EducacaoApp.usuario.perfilParticipante.cpf;
                    request.imagem = Usuario.getFotoByteTempBase64();
                    getTaskService().addTask(new UsuarioTask(this, request));
                }
                break;
            case UsuarioTask.SALVAR_FOTO_PERFIL:
                // The upload's message is shown and the photo is fetched again for the bar.
                if (result instanceof Retorno) {
                    super.showLongToast(((Retorno) result).descricao);
                    // Unlike the fetch queued after the combos, this one passes null where that
                    // call passes the current photo URL.
                    getTaskService().addTask(new UsuarioTask(UsuarioTask.BUSCAR_FOTO_PERFIL, EducacaoApp.usuario.perfilParticipante.cpf, null, this));
                } else if (result instanceof String)
                    super.showLongToast(result.toString());
                break;
            case ModuloTask.CARREGAR_COMBOS:
                // The BUSCAR_FOTO_PERFIL task is queued after this if/else unless the combo failed
                // and the screen was closed. That step dereferences usuario.perfilParticipante.
                if (result instanceof CarregarComboResponse)
                {
                    combos = (CarregarComboResponse) result;
                    if (!combos.sucesso)
                    {
                        super.showLongToast(combos.descricao);
                        activity.popFragment();
                        break;
                    }
                }
                else if (result instanceof String)
                    super.showLongToast(result.toString());
                else
                    super.showLongToast("Não foi possível validar as informações.");
                getTaskService().addTask(new UsuarioTask(UsuarioTask.BUSCAR_FOTO_PERFIL, EducacaoApp.usuario.perfilParticipante.cpf, EducacaoApp.usuario.fotoPerfilUrl, this));
                break;
            case UsuarioTask.BUSCAR_FOTO_PERFIL:
                // On success the URL and image bytes are copied into the shared user. The bar icon
                // is set from the response even when sucesso is false. Any exception, such as a
                // null entidade, is caught and only printed.
                if (result != null && result instanceof FotoResponse) {
                    try {
                        FotoResponse response = (FotoResponse) result;
                        if (response.sucesso) {
                            EducacaoApp.usuario.fotoPerfilUrl = response.entidade.fotoPerfilUrl;
                            EducacaoApp.usuario.fotoPerfilImg = response.entidade.fotoPerfilImg;
                        }
                        setIconeBar(R.drawable.icn_avatar_g, response.entidade.fotoPerfilImg);
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                } else if (result instanceof String) {
                    showLongToast(((String) result));
                } else {
                    showLongToast("Não foi possível validar as informações de Foto.");
                }
                break;
        }
    }

    @Override
    public void setFragmentArguments(Bundle args) {
        // Mirror of the reads in getFragmentArgs. The keys must stay identical.
        args.putBoolean("flagInscricao", flagInscricao);
        args.putInt("matricula",matricula);
    }

    @Override
    public void setLayoutView(View v, Bundle savedInstanceState) {
        setIconeBar(R.drawable.icn_avatar_g, EducacaoApp.usuario.fotoPerfilImg);
        setTitle(getString(R.string.titulo_meu_perfil));
        SharedPreferences prefs = activity.getSharedPreferences("PREFERENCES_CADASTRO", Context.MODE_PRIVATE);
        // A missing key reads as false here, so a section shows its "incomplete" badge only when
        // its flag was saved as true.
        if (prefs.getBoolean("DADOS_PESSOAIS", false)) {
            dadosPessoaisIncompleto.setVisibility(View.VISIBLE);
        }
        if (prefs.getBoolean("DADOS_ENDERECO", false)) {
            dadosEnderecoIncompleto.setVisibility(View.VISIBLE);
        }
        if (prefs.getBoolean("DADOS_ACADEMICOS", false)) {
            dadosAcademicosIncompleto.setVisibility(View.VISIBLE);
        }
        if (prefs.getBoolean("DADOS_TRABALHISTA", false)) {
            dadosTrabalhistaIncompleto.setVisibility(View.VISIBLE);
        }
        if (prefs.getBoolean("DADOS_HABILITACAO", false)) {
            dadosHabilitacaoIncompleto.setVisibility(View.VISIBLE);
        }
        // Here a missing key reads as true, so the screen closes only when both flags were
        // explicitly saved as false. For example, DADOS_PESSOAIS=false with DADOS_ENDERECO absent
        // gives !false && !true, which is false, so the screen stays.
        if(flagInscricao
                && !prefs.getBoolean("DADOS_PESSOAIS", true)
                && !prefs.getBoolean("DADOS_ENDERECO", true)  ) {
            activity.popFragment();
        }

        // When the check fails, the name view keeps the text from the layout.
        if(Util.temValor(EducacaoApp.usuario.nome))
            txtNomeUsuario.setText(EducacaoApp.usuario.nome);
        // Shows the int as text. A matricula that was never set shows "0".
        txtMatriculaUsuario.setText(matricula+"");
    }

    @Override
    public void setViewEvent(View view, Bundle savedInstanceState) {
        // Every card and the back button share onClick(View), which switches on the view id.
        cardFotoPerfil.setOnClickListener(this);
        cardDadosPessoais.setOnClickListener(this);
        cardDadosEndereco.setOnClickListener(this);
        cardTemaInteresse.setOnClickListener(this);
        cardDadosAcademicos.setOnClickListener(this);
        cardDadosTrabalhistas.setOnClickListener(this);
        cardDadosHabilitacao.setOnClickListener(this);
        btnVoltarInscricoes.setOnClickListener(this);
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Index 0 takes a camera photo into the temp file through the given FileProvider
        // authority, and index 1 opens the gallery. Any other index does nothing, and the dialog
        // is dismissed in every case.
        switch (which) {
            case 0:
                addPhotoFromCamera(Usuario.getFotoFileTemp(), "br.org.galnonix.ici.veredas.fileprovider");
                break;
            case 1:
                addPhotoFromGallery();
                break;
        }
        dialog.dismiss();
    }
}

/*
 * Shows and edits a legal-entity teacher profile: loadData queues a UsuarioTask that fetches the
 * current user, and postExecuteTask fills the fields from its perfilDocente. The save button runs
 * validar and, if it passes, salvarDadosDocenteJuridica queues a second UsuarioTask with a
 * DadosPessaisDocenteJuridico built from the fields. Both tasks report back through
 * postExecuteTask, told apart by taskId. The base class is expected to call getLayoutField before
 * setLayoutView and setViewEvent, because those two use the views it binds.
 */
package br.org.galnonix.ici.educacao.ui.fragment.usuario;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import br.org.galnonix.ici.EducacaoApp;
import br.org.galnonix.ici.R;
import br.org.galnonix.ici.educacao.controller.client.request.DadosPessaisDocenteJuridico;
import br.org.galnonix.ici.educacao.controller.client.response.PerfilDocenteResponse;
import br.org.galnonix.ici.educacao.controller.client.retorno.Retorno;
import br.org.galnonix.ici.educacao.controller.task.UsuarioTask;
import br.org.galnonix.ici.educacao.model.Usuario;
import br.org.galnonix.ici.educacao.ui.base.BaseFragmentApp;
import br.org.galnonix.ici.icilibrary.controller.util.CpfUtil;
import br.org.galnonix.ici.icilibrary.controller.util.Util;
import br.org.galnonix.ici.icilibrary.ui.fragment.watcher.DDDWatcher;

public class DadosDocenteJuridicaFragment extends BaseFragmentApp {

    public static final String TAG = "DADOS_PESSOA_FISICA";

    private Button btnPJSalvar;
    private EditText edtDJCNPJ;
    private EditText edtDJNome, edtDJEmail, edtDJRazao, edtDJFTelefone, edtDJContato;


    /**
     * validar fills these from the views; salvarDadosDocenteJuridica reads the views again instead
     * of using them.
     */
    private String nomeFantasia;
    private String email;
    private String razaoSocial;
    private String telefone;

    /**
     * Nothing is passed in, so setFragmentArgs has nothing to restore and setFragmentArguments
     * writes nothing.
     */
    public static DadosDocenteJuridicaFragment newInstance() {
        DadosDocenteJuridicaFragment fragment = new DadosDocenteJuridicaFragment();
        fragment.setArguments();
        return fragment;
    }

    /**
     * The checks run in a fixed order and stop at the first failure, which shows a toast and moves
     * focus to that field. Neither CNPJ nor contact is checked: CNPJ is read-only and filled from
     * the profile.
     */
    private boolean validar() {
        nomeFantasia = edtDJNome.getText().toString();
        razaoSocial = edtDJRazao.getText().toString();
        email = edtDJEmail.getText().toString();
        telefone = edtDJFTelefone.getText().toString();

        if (!Util.temValor(nomeFantasia)) {
            showLongToast("Preencha a nome fantasia.");
            edtDJNome.requestFocus();
            return false;
        } else if (!Util.temValor(razaoSocial)) {
            showLongToast("Preencha a razão social");
            edtDJRazao.requestFocus();
            return false;
        } else if (!Util.temValor(telefone)) {
            showLongToast("Preencha o telefone.");
            edtDJFTelefone.requestFocus();
            return false;
        } else if (!Util.temValor(email)) {
            showLongToast("Preencha o e-mail.");
            edtDJEmail.requestFocus();
            return false;
        } else if (!Util.isEmailValido(email)) {
            edtDJEmail.requestFocus();
            showLongToast("E-mail inválido. Preencha corretamente.");
            return false;
        }


        return true;
    }

    /**
     * Every field is set from the response. CNPJ is set twice: first the raw document, then the
     * masked form.
     */
    public void carregarDados(PerfilDocenteResponse perfilDocente) {
        edtDJCNPJ.setText(perfilDocente.documento);
        edtDJContato.setText(perfilDocente.contato);
        edtDJEmail.setText(perfilDocente.email);
        edtDJFTelefone.setText(perfilDocente.telefone);
        edtDJNome.setText(perfilDocente.nome);
        edtDJRazao.setText(perfilDocente.razaoSocial);

        // If maskCNPJ throws, for example on a null or malformed document, the raw value from
        // above stays in the field and loading goes on.
        try {
            edtDJCNPJ.setText(CpfUtil.maskCNPJ(perfilDocente.documento));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void getLayoutField(View view) {
        edtDJCNPJ = view.findViewById(R.id.edtDJCNPJ);
        edtDJNome = view.findViewById(R.id.edtDJNomeFantasia);
        edtDJEmail = view.findViewById(R.id.edtDJEmail);
        edtDJRazao = view.findViewById(R.id.edtDJRazaoSocial);
        edtDJFTelefone = view.findViewById(R.id.edtDJTelefone);
        edtDJContato = view.findViewById(R.id.edtDJContato);

        btnPJSalvar = view.findViewById(R.id.btnPJSalvar);
    }

    @Override
    public String getTAG() {
        return TAG;
    }

    @Override
    public void loadData() {
        // The task uses the id and type of the global EducacaoApp.usuario, so that user must
        // already be set when this fragment loads.
        getTaskService().addTask(new UsuarioTask(UsuarioTask.BUSCAR_USUARIO, EducacaoApp.usuario.id, EducacaoApp.usuario.tipoUsuario, this));
    }

    @Override
    public void onClick(View v) {
        // Only the save button is handled here; every other view id goes to the base class.
        switch (v.getId()) {
            case R.id.btnPJSalvar:
                if (validar()) {
                    salvarDadosDocenteJuridica();
                }
                break;

            default:
                super.onClick(v);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        return inflater.inflate(R.layout.fragment_cadastro_dados_pessoa_juridica, container, false);
    }

    @Override
    public synchronized void postExecuteTask(Object result, int taskId) {
        switch (taskId) {
            // profile loaded
            case UsuarioTask.BUSCAR_USUARIO:
                if (result instanceof Usuario) {
                    Usuario usuario = (Usuario) result;
                    // A user whose orgaoId is 0 but who has an orgao object gets orgaoId copied
                    // from it before it becomes the global user. A non-zero orgaoId is kept as is.
                    if (usuario.orgaoId == 0 && usuario.orgao != null) {
                        usuario.orgaoId = usuario.orgao.id;
                    }
                    // The global user is replaced only after the fields are loaded.
                    if (Util.temValor(usuario.perfilDocente))
                        carregarDados(usuario.perfilDocente);
                    EducacaoApp.usuario = usuario;
                } else if (result instanceof String) {
                    // A String result is shown as it is; any other type, including null, gets the
                    // generic message.
                    showLongToast(result.toString());
                } else {
                    showLongToast("Não foi possível validar as informações.");
                }
                break;
            // legal-entity data saved
            case UsuarioTask.SALVAR_DADOS_DOCENTE_JURIDICA:
                if (result instanceof Retorno) {
                    Retorno retorno = (Retorno) result;
                    // The save result is only shown; the fields and the global user stay as they
                    // are.
                    showLongToast(retorno.descricao);
                } else if (result instanceof String) {
                    showLongToast(result.toString());
                } else {
                    showLongToast("Não foi possível validar as informações.");
                }
                break;
        }
    }

    public void salvarDadosDocenteJuridica() {
        // The CNPJ and phone values pass through Util.unmask before they are sent; the other
        // fields are sent as typed.
        DadosPessaisDocenteJuridico dadosPessaisDocenteJuridico = new DadosPessaisDocenteJuridico();
        dadosPessaisDocenteJuridico.nomeFantasia = edtDJNome.getText().toString();
        dadosPessaisDocenteJuridico.cnpj = Util.unmask(edtDJCNPJ.getText().toString());
        dadosPessaisDocenteJuridico.contato = edtDJContato.getText().toString();
        dadosPessaisDocenteJuridico.email = edtDJEmail.getText().toString();
        dadosPessaisDocenteJuridico.telefone = Util.unmask(edtDJFTelefone.getText().toString());
        dadosPessaisDocenteJuridico.razaoSocial = edtDJRazao.getText().toString();
        getTaskService().addTask(new UsuarioTask(this, dadosPessaisDocenteJuridico));
    }

    @Override
    public void setFragmentArguments(Bundle outState) {

    }

    @Override
    public void setLayoutView(View view, Bundle savedInstanceState) {
        setIconeBar(R.drawable.icn_dados_g, null);
        setTitle(getString(R.string.titulo_dados_pessoais));
        // CNPJ is read-only; only carregarDados fills it.
        edtDJCNPJ.setEnabled(false);
    }

    @Override
    public void setViewEvent(View view, Bundle savedInstanceState) {
        btnPJSalvar.setOnClickListener(this);
        // The watcher is attached after getLayoutField has bound the phone field, so text typed or
        // loaded afterwards goes through it.
        edtDJFTelefone.addTextChangedListener(new DDDWatcher(edtDJFTelefone, 2));
    }


}

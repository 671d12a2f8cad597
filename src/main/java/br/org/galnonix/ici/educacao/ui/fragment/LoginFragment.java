/*
 * Runs the login screen for three kinds of login, switching one pair of login and password fields
 * between them with setLoginView. doLogin reads the fields and queues a UsuarioTask for the chosen
 * mode. postExecuteTask receives each task result and passes a LoginResponse to validaLogin, which
 * saves the credentials and then opens either the main screen (goToMain) or the terms screen. The
 * CPF/CNPJ mode takes two steps: a registration check, whose result is kept in verificarCadastro,
 * and then the password. In onStart, after the permission check, the last saved login is filled in
 * and submitted at most once per instance through the static autoLogin flag.
 */
package br.org.galnonix.ici.educacao.ui.fragment;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.text.InputType;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import br.org.galnonix.ici.EducacaoApp;
import br.org.galnonix.ici.R;
import br.org.galnonix.ici.educacao.controller.client.firebase.FirebaseMessaging;
import br.org.galnonix.ici.educacao.controller.client.firebase.FirebaseNotification;
import br.org.galnonix.ici.educacao.controller.client.response.LoginResponse;
import br.org.galnonix.ici.educacao.controller.client.response.VerificarCadastroResponse;
import br.org.galnonix.ici.educacao.controller.client.response.cursos.OrgaoResponse;
import br.org.galnonix.ici.educacao.controller.task.UsuarioTask;
import br.org.galnonix.ici.educacao.model.ModalUtil;
import br.org.galnonix.ici.educacao.model.Usuario;
import br.org.galnonix.ici.educacao.ui.activity.BaseNavigation;
import br.org.galnonix.ici.educacao.ui.fragment.adapter.ProjetosSegurancaAdapter;
import br.org.galnonix.ici.icilibrary.controller.util.Constants;
import br.org.galnonix.ici.icilibrary.controller.util.Util;
import br.org.galnonix.ici.icilibrary.ui.fragment.BaseFragmentPermission;
import br.org.galnonix.ici.icilibrary.ui.fragment.watcher.CpfCnpjMask;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.gson.Gson;

import java.util.List;

public class LoginFragment extends BaseFragmentPermission implements TextView.OnEditorActionListener {

    private static final String AVISO = "Aviso";
    private static final String TAG = "LOGIN";
    /**
     * Name of the private preferences file used by goToMain, saveLastLogin and loadLastLogin. The
     * LOGIN_* keys that follow are entries in this file.
     */
    private static final String LOGIN_PREFERENCE = "LOGIN_PREFERENCE";
    private static final String LOGIN_RESPONSE = "LOGIN_RESPONSE";
    private static final String LOGIN_USUARIO = "LOGIN_USUARIO";
    private static final String LOGIN_MODE = "LOGIN_MODE";
    private static final String LOGIN_USER = "LOGIN_USER";
    private static final String LOGIN_PWD = "LOGIN_PWD";


    /**
     * Mode values are stored in selected and saved under LOGIN_MODE, so changing these numbers
     * changes which mode a saved login restores.
     */
    private static final int VIEW_LOGIN_PARTICIPANTE = 0;
    private static final int VIEW_LOGIN_DOCENTE_SERVIDOR = 1;
    private static final int VIEW_LOGIN_DOCENTE_PESSOA = 2;
    private static final int VIEW_LOGIN_DOCENTE_PESSOA_SEGURANCA = 3;

    private FirebaseNotification notification;

    private View painelLogin;
    private View painelSeguranca;

    private Button btParticipante;
    private Button btDocenteServidor;
    private Button btDocentePessoa;

    private EditText edLogin;
    private EditText edSenha;

    private Button btLogin;

    /**
     * Current mode. It survives recreation through onSaveInstanceState and getFragmentArgs, and
     * setLayoutView applies it.
     */
    private int selected = 0;

    /**
     * Static, so every instance shares it. onStart clears it after the first permission callback,
     * and only a restored state bundle can set it back to true.
     */
    public static boolean autoLogin = true;

    /**
     * Stays null until a LOGIN_VERIFICAR_CADASTRO result accepts the CPF/CNPJ. doLogin uses null
     * to send the verification request instead of the password login. Entering CPF/CNPJ mode
     * resets it.
     */
    private VerificarCadastroResponse verificarCadastro = null;

    /**
     * The mode is read from the buttons' selected states, not from selected. With auto true, the
     * CPF/CNPJ mode skips both verification and the password check, because loadLastLogin only
     * succeeds when a non-empty password was saved.
     */
    private void doLogin(boolean auto) {

        hideKeyboard(null);

        String login = edLogin.getText().toString().trim();

        if (!Util.temValor(login)) {
            showLongToast("Preencha o login.");
            return;
        }

        // Only this branch trims the password; the docente branches send it as typed.
        if (btParticipante.isSelected()) {

            String senha = edSenha.getText().toString().trim();

            if (!validaSenha(senha))
                return;

            getTaskService().addTask(new UsuarioTask(UsuarioTask.LOGIN_PARTICIPANTE, login, senha, this));

        } else if (btDocenteServidor.isSelected()) {

            String senha = edSenha.getText().toString();
            if (!validaSenha(senha))
                return;

            getTaskService().addTask(new UsuarioTask(UsuarioTask.LOGIN_DOCENTE_SERVIDOR, login, senha, this));

        } else if (btDocentePessoa.isSelected()) {

            String senha = edSenha.getText().toString();

            if (auto) {

                getTaskService().addTask(new UsuarioTask(UsuarioTask.LOGIN_DOCENTE_PESSOA, Util.unmask(login), senha, this));

            } else {

                // Example: the first Done or login tap in CPF/CNPJ mode goes here. After a
                // successful verification the password field appears, and the next tap takes the
                // else branch.
                if (verificarCadastro == null) {

                    // CPF / CNPJ ainda não verificado: consulta o cadastro antes de pedir a senha
                    getTaskService().addTask(new UsuarioTask(UsuarioTask.LOGIN_VERIFICAR_CADASTRO, Util.unmask(login), this));

                } else {

                    if (!validaSenha(senha))
                        return;

                    getTaskService().addTask(new UsuarioTask(UsuarioTask.LOGIN_DOCENTE_PESSOA, Util.unmask(login), senha, this));

                }

            }

        }

    }

    /**
     * Saves the response and the user as JSON and publishes them through Constants and
     * EducacaoApp. It then navigates, and only after that registers the push token with a
     * UsuarioTask on the activity's system queue.
     */
    private void goToMain(Usuario usuario, LoginResponse response) {

        SharedPreferences shPref = activity.getSharedPreferences(LOGIN_PREFERENCE, Context.MODE_PRIVATE);

        SharedPreferences.Editor editor = shPref.edit();

        editor.putString(LOGIN_RESPONSE, new Gson().toJson(response));
        editor.putString(LOGIN_USUARIO, new Gson().toJson(usuario));

        // commit writes synchronously, so the stored session is on disk before navigation.
        editor.commit();

        Constants.loginOk = true;
        EducacaoApp.loginResponse = response;
        EducacaoApp.usuario = usuario;

        BaseNavigation.goToMain(activity, notification);

        // A cached token is registered at once. Otherwise a token is fetched from Firebase, cached
        // in the static field and registered when the fetch completes.
        if (Util.temValor(FirebaseMessaging.FIREBASE_TOKEN)) {

            activity.getSystemTask().addTask(new UsuarioTask(response.entidade.loginId, FirebaseMessaging.FIREBASE_TOKEN));

        } else {

            // Fully qualified because the project's own FirebaseMessaging class is imported under
            // the same simple name.
            com.google.firebase.messaging.FirebaseMessaging.getInstance().getToken().addOnCompleteListener(new OnCompleteListener<String>() {

                @Override
                public void onComplete(Task<String> task) {

                    // If the fetch fails, the login still goes ahead; only the token registration
                    // is skipped.
                    if (!task.isSuccessful()) {

                        Log.w(TAG, "Fetching FCM registration token failed", task.getException());

                        return;
                    }

                    // Get new FCM registration token
                    String token = task.getResult();

                    System.out.println("TokenPush Notification: " + token);

                    FirebaseMessaging.FIREBASE_TOKEN = token;

                    // Runs after navigation has already happened, using the response captured by
                    // this closure.
                    activity.getSystemTask().addTask(new UsuarioTask(response.entidade.loginId, FirebaseMessaging.FIREBASE_TOKEN));
                }
            });
        }

    }

    /**
     * Returns false unless all three keys exist, which saveLastLogin only writes when both the
     * login and the password are non-empty.
     */
    private boolean loadLastLogin() {

        SharedPreferences shPref = activity.getSharedPreferences(LOGIN_PREFERENCE, Context.MODE_PRIVATE);

        if (!shPref.contains(LOGIN_MODE) || !shPref.contains(LOGIN_USER) || !shPref.contains(LOGIN_PWD))
            return false;

        edLogin.setText(shPref.getString(LOGIN_USER, ""));
        edSenha.setText(shPref.getString(LOGIN_PWD, ""));
        // limpar is false here; clearing would blank the text just restored. In CPF/CNPJ mode the
        // mask watcher is attached after this text is set.
        setLoginView(shPref.getInt(LOGIN_MODE, VIEW_LOGIN_PARTICIPANTE), null, false);

        return true;

    }

    /**
     * The notification is kept in the field and serialised by setFragmentArguments, so it is
     * restored if the fragment is recreated.
     */
    public static LoginFragment newInstance(FirebaseNotification notification) {

        LoginFragment fragment = new LoginFragment();

        fragment.notification = notification;

        fragment.setArguments();

        return fragment;
    }

    /**
     * Skips saving when either field is empty. It stores the current mode along with the trimmed
     * login and password.
     */
    private void saveLastLogin() {

        String login = edLogin.getText().toString();
        String senha = edSenha.getText().toString();

        if (!Util.temValor(login) || !Util.temValor(senha))
            return;

        SharedPreferences shPref = activity.getSharedPreferences(LOGIN_PREFERENCE, Context.MODE_PRIVATE);

        SharedPreferences.Editor editor = shPref.edit();

        editor.putInt(LOGIN_MODE, selected);
        editor.putString(LOGIN_USER, login.trim());
        editor.putString(LOGIN_PWD, senha.trim());

        editor.commit();

    }

    /**
     * Reconfigures the shared fields for a mode and records it in selected. limpar clears both
     * fields; projetos is used only by the security mode.
     */
    private void setLoginView(int sel, List<String> projetos, boolean limpar) {

        hideKeyboard(null);

        selected = sel;

        switch (sel) {

            case VIEW_LOGIN_PARTICIPANTE: {

                painelLogin.setVisibility(View.VISIBLE);
                painelSeguranca.setVisibility(View.GONE);

                btParticipante.setSelected(true);
                btDocenteServidor.setSelected(false);
                btDocentePessoa.setSelected(false);

                // Watchers are removed first so that a CpfCnpjMask left over from CPF/CNPJ mode
                // does not reformat plain login text.
                remTextWatchers(edLogin);

                if (limpar) {
                    edLogin.setText("");
                    edSenha.setText("");
                }

                edLogin.setEnabled(true);
                edLogin.setInputType(InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS | InputType.TYPE_CLASS_TEXT);

                edLogin.setImeOptions(EditorInfo.IME_ACTION_NEXT);
                edLogin.setOnEditorActionListener(null);

                edLogin.setHint("Login");

                edSenha.setHint("Senha");
                edSenha.setVisibility(View.VISIBLE);

                break;
            }
            case VIEW_LOGIN_DOCENTE_SERVIDOR: {

                painelLogin.setVisibility(View.VISIBLE);
                painelSeguranca.setVisibility(View.GONE);

                btParticipante.setSelected(false);
                btDocenteServidor.setSelected(true);
                btDocentePessoa.setSelected(false);

                remTextWatchers(edLogin);

                if (limpar) {
                    edLogin.setText("");
                    edSenha.setText("");
                }

                edLogin.setEnabled(true);
                edLogin.setInputType(InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS | InputType.TYPE_CLASS_TEXT);

                edLogin.setImeOptions(EditorInfo.IME_ACTION_NEXT);
                edLogin.setOnEditorActionListener(null);

                edLogin.setHint("Login");

                edSenha.setHint("Senha");
                edSenha.setVisibility(View.VISIBLE);

                break;
            }
            case VIEW_LOGIN_DOCENTE_PESSOA: {

                // Entering this mode always forgets any earlier verification, so the CPF/CNPJ must
                // be checked again.
                verificarCadastro = null;

                painelLogin.setVisibility(View.VISIBLE);
                painelSeguranca.setVisibility(View.GONE);

                btParticipante.setSelected(false);
                btDocenteServidor.setSelected(false);
                btDocentePessoa.setSelected(true);

                remTextWatchers(edLogin);

                if (limpar) {
                    edLogin.setText("");
                    edSenha.setText("");
                }

                edLogin.setEnabled(true);
                // Done on the login field calls onEditorAction and then doLogin. With the password
                // hidden, this starts the registration check.
                edLogin.setImeOptions(EditorInfo.IME_ACTION_DONE);
                edLogin.setOnEditorActionListener(this);

                edLogin.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
                edLogin.setHint("CPF / CNPJ");

                edSenha.setHint("Senha");
                // INVISIBLE keeps the field's space in the layout while hiding it until
                // verification succeeds.
                edSenha.setVisibility(View.INVISIBLE);

                // Added after any clearing, so the mask applies to whatever the user types next.
                addTextWatcher(edLogin, new CpfCnpjMask(this, edLogin));

                break;
            }
            // Shows the security panel with the project list scrolling horizontally. selected
            // keeps this value so onBackPressed can return to CPF/CNPJ mode.
            case VIEW_LOGIN_DOCENTE_PESSOA_SEGURANCA: {

                painelLogin.setVisibility(View.GONE);
                painelSeguranca.setVisibility(View.VISIBLE);

                edSenha.setVisibility(View.VISIBLE);
                edSenha.setText("");

                RecyclerView lista = painelSeguranca.findViewById(R.id.aplicacoes);
                lista.setLayoutManager(new LinearLayoutManager(activity, RecyclerView.HORIZONTAL, false/*invertido*/));
                lista.setHasFixedSize(false);

                ProjetosSegurancaAdapter adapter = new ProjetosSegurancaAdapter(projetos);
                lista.setAdapter(adapter);

                break;
            }

            default:
                break;
        }

    }

    /**
     * Copies the entity fields into a new Usuario. When orgaoId is 0 and an orgao is present,
     * orgaoId takes orgao.id.
     */
    private Usuario setUsuarioFromLoginResponse(LoginResponse response) {

        Usuario usuario = new Usuario();

        usuario.id = response.entidade.id;
        usuario.nome = response.entidade.nome;

        usuario.tipoDocente = response.entidade.tipoDocente;
        usuario.tipoParticipante = response.entidade.tipoParticipante;
        usuario.tipoUsuario = response.entidade.tipoUsuario;

        usuario.matriculas = response.entidade.matriculas;

        usuario.orgao = response.entidade.orgao;

        if (usuario.orgaoId == 0 && usuario.orgao != null)
            usuario.orgaoId = usuario.orgao.id;

        return usuario;

    }

    /**
     * A login succeeds only when sucesso is true, entidade is present and its id is above 0.
     * Credentials are saved before the terms check, so a user sent to the terms screen is still
     * replayed on the next start. The weak-password notice appears only when validarSenha is true,
     * which happens only for CPF/CNPJ logins.
     */
    private void validaLogin(LoginResponse response, boolean validarSenha) {

        if (response.sucesso && response.entidade != null && response.entidade.id > 0) {

            Usuario usuario = setUsuarioFromLoginResponse(response);

            saveLastLogin();

            if (response.entidade.termoAceite) {

                if (validarSenha) {

                    if (response.entidade.senhaFraca) {

                        // Example: a CPF/CNPJ login with termoAceite true and senhaFraca true
                        // shows response.descricao, and goToMain waits until OK is tapped.
                        Dialog d = getDialog("", response.descricao, "OK", null, true, new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                goToMain(usuario, response);
                            }
                        });

                        d.show();

                    } else {
                        goToMain(usuario, response);
                    }

                } else {
                    goToMain(usuario, response);
                }

            } else {

                // Terms not accepted: the terms screen replaces this one, keyed by loginId, and
                // the session is not stored.
                TermoUsoFragment fragment = TermoUsoFragment.newInstance(response.entidade.loginId);

                activity.replaceFragment(fragment);

            }

        } else
            ModalUtil.showAlertDialog(getContext(), response.descricao, AVISO);

    }

    private boolean validaSenha(String senha) {
        if (!Util.temValor(senha)) {
            showLongToast("Preencha a senha.");
            return false;
        }
        return true;
    }

    /**
     * Restores the notification from its JSON argument. When a saved state exists, it also
     * restores autoLogin (default true) and selected (default participant).
     */
    @Override
    public Bundle getFragmentArgs(Bundle savedInstanceState) {

        Bundle args = super.getFragmentArgs(savedInstanceState);

        if (args != null) {

            notification = new Gson().fromJson(args.getString("notification"), FirebaseNotification.class);
        }

        if (savedInstanceState != null) {
            autoLogin = savedInstanceState.getBoolean("autoLogin", true);
            selected = savedInstanceState.getInt("selected", VIEW_LOGIN_PARTICIPANTE);
        }

        return args;
    }

    @Override
    public void getLayoutField(View rootView) {

        painelLogin = rootView.findViewById(R.id.painel_login);
        painelSeguranca = rootView.findViewById(R.id.painel_seguranca);

        edLogin = rootView.findViewById(R.id.login);
        edSenha = rootView.findViewById(R.id.senha);

        // Done on the password keyboard submits the login through onEditorAction.
        edSenha.setOnEditorActionListener(this);

        btParticipante = rootView.findViewById(R.id.btn_participante);
        btDocenteServidor = rootView.findViewById(R.id.btn_docente_servidor);
        btDocentePessoa = rootView.findViewById(R.id.btn_docente_pessoa);

        btLogin = rootView.findViewById(R.id.btn_login);

    }

    @Override
    public String getTAG() {
        return TAG;
    }

    @Override
    public void loadData() {
    }

    /**
     * From the security panel, back returns to CPF/CNPJ mode without clearing the fields; that
     * mode switch also resets verificarCadastro.
     */
    @Override
    public void onBackPressed() {
        if (selected == VIEW_LOGIN_DOCENTE_PESSOA_SEGURANCA) {
            setLoginView(VIEW_LOGIN_DOCENTE_PESSOA, null, false);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onClick(View view) {

        // Tapping a mode button clears both fields (limpar true). Taps on the fields and any other
        // view fall through to super.
        switch (view.getId()) {

            case R.id.btn_participante:

                setLoginView(VIEW_LOGIN_PARTICIPANTE, null, true);

                break;

            case R.id.btn_docente_servidor:

                setLoginView(VIEW_LOGIN_DOCENTE_SERVIDOR, null, true);

                break;

            case R.id.btn_docente_pessoa:

                setLoginView(VIEW_LOGIN_DOCENTE_PESSOA, null, true);

                break;

            case R.id.btn_login:
                doLogin(false);
                break;
            default:
                super.onClick(view);
                break;
        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_login, container, false);
    }

    /**
     * Only the Done action is handled and consumed; any other action returns false and is left to
     * the system.
     */
    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {

        if (actionId == EditorInfo.IME_ACTION_DONE) {

            doLogin(false);

            return true;

        } else
            return false;
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putBoolean("autoLogin", autoLogin);
        outState.putInt("selected", selected);
    }

    /**
     * Auto-login runs only when activity.voltando is false, autoLogin is still set and a complete
     * saved login exists.
     */
    @Override
    public void onStart() {
        super.onStart();

        verificaPermissoes(new PermissionCheckListener() {
            @Override
            public void onResultPermissionCheck(boolean liberou) {

                if (!activity.voltando && autoLogin) {
                    if (loadLastLogin()) {
                        doLogin(true);
                    }
                }

                // Cleared whatever the permission result was and whether or not a saved login was
                // found.
                autoLogin = false;
            }
        });
    }

    /**
     * A result may be the expected response type, a String message shown as is, or anything else,
     * which gets a generic failure alert.
     */
    @Override
    public synchronized void postExecuteTask(Object result, int idTask) {

        Dialog d;

        switch (idTask) {

            // login de participante
            case UsuarioTask.LOGIN_PARTICIPANTE:

                if (result instanceof LoginResponse) {

                    LoginResponse response = (LoginResponse) result;

                    // A participant whose orgao id is anything other than 50 gets this dialog and
                    // does not log in. A missing entidade or orgao goes on to validaLogin.
                    if (response.entidade != null && response.entidade.orgao != null && response.entidade.orgao.id != 50) {

                        d = getDialog("", "Aplicativo voltado exclusivamente para profissionais da educa\u00e7\u00e3o da Prefeitura Municipal de Curitiba.", "OK", null, true, new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        });

                        d.show();


                    } else {

                        validaLogin(response, false);

                    }

                } else if (result instanceof String) {
                    ModalUtil.showAlertDialog(getContext(), result.toString(), AVISO);

                } else
                    ModalUtil.showAlertDialog(getContext(), "N\u00e3o foi poss\u00edvel validar as informa\u00e7\u00f5es.", AVISO);

                break;

            // login de docente servidor
            case UsuarioTask.LOGIN_DOCENTE_SERVIDOR:

                if (result instanceof LoginResponse)
                    validaLogin((LoginResponse) result, false);
                else if (result instanceof String)
                    ModalUtil.showAlertDialog(getContext(), result.toString(), AVISO);
                else
                    ModalUtil.showAlertDialog(getContext(), "N\u00e3o foi poss\u00edvel validar as informa\u00e7\u00f5es.", AVISO);

                break;
            // login de docente por CPF / CNPJ
            case UsuarioTask.LOGIN_DOCENTE_PESSOA:

                if (result instanceof LoginResponse)
                    validaLogin((LoginResponse) result, true);
                else if (result instanceof String)
                    ModalUtil.showAlertDialog(getContext(), result.toString(), AVISO);
                else
                    ModalUtil.showAlertDialog(getContext(), "N\u00e3o foi poss\u00edvel validar as informa\u00e7\u00f5es.", AVISO);

                break;
            // verificação de cadastro por CPF / CNPJ
            case UsuarioTask.LOGIN_VERIFICAR_CADASTRO:

                if (result instanceof VerificarCadastroResponse) {

                    VerificarCadastroResponse response = (VerificarCadastroResponse) result;

                    // Cleared first, so a rejected check leaves doLogin on the verification step.
                    verificarCadastro = null;

                    if (response.entidade == null) {

                        ModalUtil.showAlertDialog(getContext(), response.descricao, AVISO);

                    } else if (!response.entidade.estaNoAprendere) {

                        ModalUtil.showAlertDialog(getContext(), response.descricao, AVISO);

                    } else {

                        verificarCadastro = response;

                        // Registered users outside seguranca, and those already in a seguranca
                        // project, get the password field. Users in seguranca with a non-empty
                        // projetos list get the security panel instead.
                        if (response.entidade.estaNoSeguranca) {

                            if (response.entidade.estaNoSegurancaProjeto) {

                                // Locking the login field keeps the submitted CPF/CNPJ equal to
                                // the one just verified.
                                edLogin.setEnabled(false);
                                edSenha.setText("");
                                edSenha.setVisibility(View.VISIBLE);

                                ModalUtil.showAlertDialog(getContext(), response.descricao, AVISO);

                            } else if (Util.temValor(response.entidade.projetos != null && response.entidade.projetos.size() > 0)) {
                                setLoginView(VIEW_LOGIN_DOCENTE_PESSOA_SEGURANCA, response.entidade.projetos, false);
                            }

                        } else {

                            edLogin.setEnabled(false);
                            edSenha.setText("");
                            edSenha.setVisibility(View.VISIBLE);

                            ModalUtil.showAlertDialog(getContext(), response.descricao, AVISO);

                        }

                    }

                } else if (result instanceof String)
                    ModalUtil.showAlertDialog(getContext(), result.toString(), AVISO);
                else
                    ModalUtil.showAlertDialog(getContext(), "N\u00e3o foi poss\u00edvel validar as informa\u00e7\u00f5es.", AVISO);

                break;
        }

    }

    @Override
    public void setFragmentArguments(Bundle bundle) {

        bundle.putString("notification", new Gson().toJson(notification));

    }

    /**
     * Every new view starts logged out. The fields start empty, and loadLastLogin may fill them
     * later in onStart.
     */
    @Override
    public void setLayoutView(View rootView, Bundle savedInstanceState) {

        Constants.loginOk = false;
        EducacaoApp.usuario = null;

        setLoginView(selected, null, true);

    }

    @Override
    public void setViewEvent(View rootView, Bundle savedInstanceState) {

        edLogin.setOnClickListener(this);
        edSenha.setOnClickListener(this);

        btLogin.setOnClickListener(this);

        btParticipante.setOnClickListener(this);
        btDocenteServidor.setOnClickListener(this);
        btDocentePessoa.setOnClickListener(this);

    }

    /**
     * Adds camera and location permissions. The notification permission is added only on Android
     * 13 (TIRAMISU) and later, and is passed as a literal string.
     */
    @Override
    public synchronized void verificaPermissoes(PermissionCheckListener listener) {

        addPermissionCheck(Manifest.permission.CAMERA);

        addPermissionCheck(Manifest.permission.ACCESS_COARSE_LOCATION);
        addPermissionCheck(Manifest.permission.ACCESS_FINE_LOCATION);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU)
            addPermissionCheck("android.permission.POST_NOTIFICATIONS");

        super.verificaPermissoes(listener);

    }

}

/*
 * Runs one remote call to the education API per task object. Each constructor stores a task id and
 * that call's arguments in private fields, and execute switches on the id to call the matching
 * private method. Every request method catches errors and stores its outcome in the inherited
 * result field. That outcome is either the decoded response or a String: the descricao of a thrown
 * BaseClientEducacaoException, or a fixed fallback message. Several calls read the signed-in user
 * from EducacaoApp.usuario, so that user must be set before execute runs. The profile methods also
 * download the picture from its URL and decode it into a bitmap.
 */
package br.org.galnonix.ici.educacao.controller.task;

import android.graphics.BitmapFactory;
import android.util.Log;

import br.org.galnonix.ici.EducacaoApp;
import br.org.galnonix.ici.educacao.controller.client.ApiAprendereClient;
import br.org.galnonix.ici.educacao.controller.client.BaseClientEducacaoException;
import br.org.galnonix.ici.educacao.controller.client.request.AcaoCulturalRequest;
import br.org.galnonix.ici.educacao.controller.client.request.BuscarUsuarioRequest;
import br.org.galnonix.ici.educacao.controller.client.request.ComunicadoRequest;
import br.org.galnonix.ici.educacao.controller.client.request.DadosPessaisDocenteJuridico;
import br.org.galnonix.ici.educacao.controller.client.request.FirebaseTokenRequest;
import br.org.galnonix.ici.educacao.controller.client.request.InscricoesRequest;
import br.org.galnonix.ici.educacao.controller.client.request.LoginRequest;
import br.org.galnonix.ici.educacao.controller.client.request.TemasInteresseGravarRequest;
import br.org.galnonix.ici.educacao.controller.client.request.TemasInteresseRequest;
import br.org.galnonix.ici.educacao.controller.client.request.VerificarCadastroRequest;
import br.org.galnonix.ici.educacao.controller.client.request.usuario.DadosAcademicosRequest;
import br.org.galnonix.ici.educacao.controller.client.request.usuario.DadosEnderecoRequest;
import br.org.galnonix.ici.educacao.controller.client.request.usuario.DadosHabilitacaoRequest;
import br.org.galnonix.ici.educacao.controller.client.request.usuario.DadosPessoaisDocenteFisica;
import br.org.galnonix.ici.educacao.controller.client.request.usuario.DadosPessoaisFotoRequest;
import br.org.galnonix.ici.educacao.controller.client.request.usuario.DadosPessoaisRequest;
import br.org.galnonix.ici.educacao.controller.client.request.usuario.DadosTrabalhistasRequest;
import br.org.galnonix.ici.educacao.controller.client.response.AcaoCulturalResponse;
import br.org.galnonix.ici.educacao.controller.client.response.AcoesCulturaisResponse;
import br.org.galnonix.ici.educacao.controller.client.response.ComunicadoListResponse;
import br.org.galnonix.ici.educacao.controller.client.response.ComunicadoResponse;
import br.org.galnonix.ici.educacao.controller.client.response.FotoResponse;
import br.org.galnonix.ici.educacao.controller.client.response.LoginResponse;
import br.org.galnonix.ici.educacao.controller.client.response.TemasInteresseResponse;
import br.org.galnonix.ici.educacao.controller.client.response.TermoUsoResponse;
import br.org.galnonix.ici.educacao.controller.client.response.UsuarioResponse;
import br.org.galnonix.ici.educacao.controller.client.response.VerificarCadastroResponse;
import br.org.galnonix.ici.educacao.controller.client.retorno.RespostaBase;
import br.org.galnonix.ici.educacao.controller.client.retorno.Retorno;
import br.org.galnonix.ici.educacao.model.Usuario;
import br.org.galnonix.ici.icilibrary.controller.task.base.AbstractTask;
import br.org.galnonix.ici.icilibrary.controller.task.base.TaskHandler;
import br.org.galnonix.ici.icilibrary.controller.util.Util;

import com.google.gson.Gson;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

public class UsuarioTask extends AbstractTask {

    /**
     * Task ids form three consecutive blocks. The first is 4600 + 1046 = 5646 through 5652, so
     * BUSCAR_USUARIO is 5647 and REFRESH_FIREBASE_TOKEN is 5652. The blocks must not overlap,
     * because execute uses them as case labels and duplicate labels would not compile.
     */
    public static final int LOGIN_PARTICIPANTE = 4600 + 1046;
    public static final int BUSCAR_USUARIO = LOGIN_PARTICIPANTE + 1;
    public static final int LOGIN_DOCENTE_SERVIDOR = LOGIN_PARTICIPANTE + 2;
    public static final int LOGIN_DOCENTE_PESSOA = LOGIN_PARTICIPANTE + 3;
    public static final int LOGIN_VERIFICAR_CADASTRO = LOGIN_PARTICIPANTE + 4;
    public static final int ACEITAR_TERMO_USO = LOGIN_PARTICIPANTE + 5;
    public static final int REFRESH_FIREBASE_TOKEN = LOGIN_PARTICIPANTE + 6;

    /**
     * Second block: 6000 + 61 = 6061, running up to SALVAR_DADOS_TRABALHISTAS = 6065.
     */
    public static final int SALVAR_DADOS_PESSOAIS = 6000 + 61;
    public static final int SALVAR_DADOS_ENDERECO = SALVAR_DADOS_PESSOAIS + 1;
    public static final int SALVAR_DADOS_ACADEMICOS = SALVAR_DADOS_PESSOAIS + 2;
    public static final int SALVAR_DADOS_HABILITACAO = SALVAR_DADOS_PESSOAIS + 3;
    public static final int SALVAR_DADOS_TRABALHISTAS = SALVAR_DADOS_PESSOAIS + 4;

    /**
     * Third block starts at 6500 + 66 = 6566 and ends with BUSCAR_FOTO_PERFIL = 6576. The docente
     * and photo ids share this block rather than the profile block above.
     */
    public static final int LISTAR_COMUNICADOS = 6500 + 66;
    public static final int LISTAR_COMUNICADOS_DETALHES = LISTAR_COMUNICADOS + 1;
    public static final int LISTAR_ACOES_CULTURAIS = LISTAR_COMUNICADOS + 2;
    public static final int LISTAR_DETALHES_ACOES_CULTURAIS = LISTAR_COMUNICADOS + 3;
    public static final int INSCRICAO_PREMIOS = LISTAR_COMUNICADOS + 4;
    public static final int LISTAR_TEMAS_INTERESSE = LISTAR_COMUNICADOS + 5;
    public static final int GRAVAR_TEMAS_INTERESSE = LISTAR_COMUNICADOS + 6;
    public static final int SALVAR_DADOS_DOCENTE_FISICA = LISTAR_COMUNICADOS + 7;
    public static final int SALVAR_DADOS_DOCENTE_JURIDICA = LISTAR_COMUNICADOS + 8;
    public static final int SALVAR_FOTO_PERFIL = LISTAR_COMUNICADOS + 9;
    public static final int BUSCAR_FOTO_PERFIL = LISTAR_COMUNICADOS + 10;

    /**
     * Each typed constructor pairs one request class with a fixed task id, so the cast execute
     * applies to objParam for that id matches the stored object.
     */
    public UsuarioTask(TaskHandler taskHandler, DadosPessoaisFotoRequest request) {
        super(taskHandler, SALVAR_FOTO_PERFIL, "Salvando informações...");
        this.objParam = request;
    }

    public UsuarioTask(TaskHandler taskHandler, DadosPessoaisDocenteFisica dados) {
        super(taskHandler, SALVAR_DADOS_DOCENTE_FISICA, "Salvando informações...");
        this.objParam = dados;
    }

    public UsuarioTask(TaskHandler taskHandler, DadosPessaisDocenteJuridico dados) {
        super(taskHandler, SALVAR_DADOS_DOCENTE_JURIDICA, "Salvando informações...");
        this.objParam = dados;
    }

    public UsuarioTask(TaskHandler taskHandler, TemasInteresseGravarRequest request) {
        super(taskHandler, GRAVAR_TEMAS_INTERESSE, "Buscando informações...");
        this.objParam = request;
    }

    public UsuarioTask(TaskHandler taskHandler, InscricoesRequest request) {
        super(taskHandler, INSCRICAO_PREMIOS, "Buscando informações...");
        this.objParam = request;
    }

    /**
     * Argument slots filled by whichever constructor was used. The others keep Java defaults (0,
     * false, null), and execute decides which slots to read from task.
     */
    private int intParam1, intParam2;
    private boolean retornarImagem;
    private String strParam1, strParam2;
    private Object objParam;

    /**
     * Only this constructor sets retornarImagem, so LISTAR_DETALHES_ACOES_CULTURAIS sends it as
     * true only when built here.
     */
    public UsuarioTask(int task, int param1, boolean retornarImagem, TaskHandler taskHandler) {
        super(taskHandler, task, "Buscando informações...");
        this.intParam1 = param1;
        this.retornarImagem = retornarImagem;
    }

    /**
     * Fills only intParam1. This suits ACEITAR_TERMO_USO (login id) and
     * LISTAR_COMUNICADOS_DETALHES (comunicado id).
     */
    public UsuarioTask(int task, int param1, TaskHandler taskHandler) {
        super(taskHandler, task, "Buscando informações...");
        this.intParam1 = param1;
    }

    /**
     * Supplies two strings. For the three login ids they are login and password. For
     * BUSCAR_FOTO_PERFIL they are the CPF and a known photo URL.
     */
    public UsuarioTask(int task, String param1, String param2, TaskHandler taskHandler) {
        super(taskHandler, task, "Validando informações...");
        this.strParam1 = param1;
        this.strParam2 = param2;
    }

    /**
     * Used for LOGIN_VERIFICAR_CADASTRO with a CPF. For BUSCAR_FOTO_PERFIL it leaves strParam2
     * null, so buscarFotoPerfil fetches the URL from the API first.
     */
    public UsuarioTask(int task, String param1, TaskHandler taskHandler) {
        super(taskHandler, task, "Validando informações...");
        this.strParam1 = param1;
    }

    /**
     * For ids that take no arguments because they read the signed-in user instead:
     * LISTAR_COMUNICADOS, LISTAR_ACOES_CULTURAIS and LISTAR_TEMAS_INTERESSE.
     */
    public UsuarioTask(int task, TaskHandler taskHandler) {
        super(taskHandler, task, "Buscando informações...");
    }

    /**
     * BUSCAR_USUARIO reads both slots. intParam1 becomes the id in the path and intParam2 the
     * tipoUsuario sent in the request.
     */
    public UsuarioTask(int task, int param1, int param2, TaskHandler taskHandler) {
        super(taskHandler, task, "Validando informações...");
        this.intParam1 = param1;
        this.intParam2 = param2;
    }

    public UsuarioTask(TaskHandler taskHandler, DadosPessoaisRequest request) {
        super(taskHandler, SALVAR_DADOS_PESSOAIS, "Buscando informações...");
        this.objParam = request;
    }

    public UsuarioTask(TaskHandler taskHandler, DadosEnderecoRequest request) {
        super(taskHandler, SALVAR_DADOS_ENDERECO, "Buscando informações...");
        this.objParam = request;
    }

    public UsuarioTask(TaskHandler taskHandler, DadosAcademicosRequest request) {
        super(taskHandler, SALVAR_DADOS_ACADEMICOS, "Buscando informações...");
        this.objParam = request;
    }

    public UsuarioTask(TaskHandler taskHandler, DadosHabilitacaoRequest request) {
        super(taskHandler, SALVAR_DADOS_HABILITACAO, "Buscando informações...");
        this.objParam = request;
    }

    public UsuarioTask(TaskHandler taskHandler, DadosTrabalhistasRequest request) {
        super(taskHandler, SALVAR_DADOS_TRABALHISTAS, "Buscando informações...");
        this.objParam = request;
    }

    // Always runs the Firebase token refresh, without a handler
    public UsuarioTask(int loginId, String token) {
        // A null handler and null text go to the base class. The login id and token land in
        // intParam1 and strParam1, the two slots doRefreshFirebaseToken is called with.
        super(null, REFRESH_FIREBASE_TOKEN, null);
        this.intParam1 = loginId;
        this.strParam1 = token;
    }

    /**
     * Finds the profile photo for a CPF. It uses the given URL when one is set and otherwise asks
     * the API for it, then downloads and decodes the image. Photo problems come back as a
     * FotoResponse with sucesso false rather than as null; null is returned only when an exception
     * escapes.
     */
    private FotoResponse buscarFotoPerfil(String cpf, String urlPerfil) {
        try {

            // Pre-builds a successful response around the caller's URL, so a known URL skips the
            // API round trip entirely.
            FotoResponse fotoResponse = new FotoResponse();
            fotoResponse.entidade = new FotoResponse.FotoResponseDados();
            fotoResponse.sucesso = true;
            fotoResponse.entidade.fotoPerfilUrl = urlPerfil;
            // Without a known URL, ask the API for it
            if (urlPerfil == null || urlPerfil.equals("")) {
                // Nulling the prepared response is what selects the API branch just below.
                fotoResponse = null;
            }

            if (fotoResponse == null) {
                ApiAprendereClient client = new ApiAprendereClient(true);
                DadosPessoaisFotoRequest request = new DadosPessoaisFotoRequest(cpf);
                String url = "/api/v2/participante/buscar-foto-perfil";
                fotoResponse = client.doGet(url, request, FotoResponse.class);
                // The URL from the API replaces the local variable so the download step below uses
                // it. Without an entidade, a fresh FotoResponse carries the failure path instead.
                if (fotoResponse != null && fotoResponse.entidade != null) {
                    urlPerfil = fotoResponse.entidade.fotoPerfilUrl;
                } else {
                    fotoResponse = new FotoResponse();
                }
            }

            // Example: the API returns an entidade whose fotoPerfilUrl is empty. The code then
            // skips the download and takes the else branch, giving sucesso false and "Foto não
            // cadastrada.".
            if (null != urlPerfil && !urlPerfil.equals("")) {
                // Opens a network stream, so this call blocks until the image is read. The
                // try-with-resources closes the stream on both success and failure.
                try (InputStream content = new URL(urlPerfil).openStream()) {
                    fotoResponse.entidade.fotoPerfilImg = BitmapFactory.decodeStream(content);
                } catch (IOException e) {
                    fotoResponse.entidade.fotoPerfilImg = null;
                    fotoResponse.entidade.fotoPerfilUrl = null;
                    fotoResponse.sucesso = false;
                    fotoResponse.descricao = "Foto não encontrada.";
                }
            } else {
                fotoResponse.sucesso = false;
                fotoResponse.descricao = "Foto não cadastrada.";
            }

            // Result is set on every path that reaches here, success or photo failure alike, so
            // the handler always gets a FotoResponse rather than a message String.
            result = fotoResponse;

            return fotoResponse;
        } catch (BaseClientEducacaoException e) {
            result = e.descricao;
        } catch (Exception e) {
            result = "Não foi possível validar as informações.";
        }
        return null;
    }

    /**
     * Fetches one user by id. When it succeeds, it also tries to attach the profile bitmap.
     */
    private Usuario buscarUsuario(int id, int tipoUsuario) {
        try {
            ApiAprendereClient client = new ApiAprendereClient(true);
            BuscarUsuarioRequest request = new BuscarUsuarioRequest(tipoUsuario);


            // For tipoUsuario 2 the request also carries tipoDocente from the signed-in user. If
            // EducacaoApp.usuario is null here, the resulting exception ends in the generic
            // message.
            if (tipoUsuario == 2) {
                request.tipoPessoa = EducacaoApp.usuario.tipoDocente;
            }

            String url = "/api/v2/usuario/{id}";
            // Example: id 42 gives "/api/v2/usuario/42".
            url = url.replace("{id}", id + "");
            UsuarioResponse response = client.doGet(url, request, UsuarioResponse.class);

            // Only a response with sucesso true and an entidade is stored. Otherwise result is
            // left as it was and the method returns null.
            if (response != null && response.sucesso && response.entidade != null) {

                if (response.entidade.fotoPerfilUrl != null && !response.entidade.fotoPerfilUrl.equals("")) {
                    // A failed photo download is swallowed, so the user is still returned, just
                    // without fotoPerfilImg.
                    try (InputStream content = new URL(response.entidade.fotoPerfilUrl).openStream()) {
                        response.entidade.fotoPerfilImg = BitmapFactory.decodeStream(content);
                    } catch (IOException e) {
                    }
                }
                result = response.entidade;
                return response.entidade;
            }
        } catch (BaseClientEducacaoException e) {
            result = e.descricao;
        } catch (Exception e) {
            result = "Não foi possível validar as informações.";
        }
        return null;
    }

    /**
     * Accepts the terms of use for a login id. The id goes in the query string, and the POST has
     * no body.
     */
    private TermoUsoResponse doAceitarTermoUso(int loginId) {
        try {
            ApiAprendereClient client = new ApiAprendereClient(true);
            String url = "/api/v2/usuario/aceitar-termo?loginId={loginId}";
            // Example: loginId 7 gives "/api/v2/usuario/aceitar-termo?loginId=7".
            url = url.replace("{loginId}", loginId + "");
            TermoUsoResponse response = client.doPost(url, null, TermoUsoResponse.class);
            // The response is stored even when the client returned null, unlike the save methods
            // further down.
            result = response;
            return response;
        } catch (BaseClientEducacaoException e) {
            result = e.descricao;
        } catch (Exception e) {
            result = "Não foi possível realizar a operação.";
        }
        return null;
    }

    /**
     * All three login methods post to the same path. They differ only in the two leading integers
     * of LoginRequest: (2, 1) here, (2, 2) for servidor and (1, 2) for participante.
     */
    private LoginResponse doLoginDocentePessoa(String login, String senha) {
        try {
            ApiAprendereClient client = new ApiAprendereClient(true);
            String url = "/api/v2/usuario/login";

            LoginRequest request = new LoginRequest(2, 1, login, senha);
            LoginResponse response = client.doPost(url, request, LoginResponse.class);

            // The LoginResponse is stored as is, null included. Checking whether the login
            // actually succeeded is left to whoever reads result.
            result = response;
            return response;
        } catch (BaseClientEducacaoException e) {
            result = e.descricao;
        } catch (Exception e) {
            result = "Não foi possível validar as informações.";
        }
        return null;
    }

    private LoginResponse doLoginDocenteServidor(String login, String senha) {
        try {
            ApiAprendereClient client = new ApiAprendereClient(true);
            String url = "/api/v2/usuario/login";

            LoginRequest request = new LoginRequest(2, 2, login, senha);
            LoginResponse response = client.doPost(url, request, LoginResponse.class);

            result = response;
            return response;
        } catch (BaseClientEducacaoException e) {
            result = e.descricao;
        } catch (Exception e) {
            result = "Não foi possível validar as informações.";
        }
        return null;
    }

    private LoginResponse doLoginParticipante(String login, String senha) {
        try {
            ApiAprendereClient client = new ApiAprendereClient(true);
            String url = "/api/v2/usuario/login";

            LoginRequest request = new LoginRequest(1, 2, login, senha);
            LoginResponse response = client.doPost(url, request, LoginResponse.class);

            result = response;
            return response;
        } catch (BaseClientEducacaoException e) {
            result = e.descricao;
        } catch (Exception e) {
            result = "Não foi possível validar as informações.";
        }
        return null;
    }

    /**
     * Registers the push token for a login id, with sistema fixed at 1.
     */
    private RespostaBase doRefreshFirebaseToken(int loginId, String token) {
        try {
            ApiAprendereClient client = new ApiAprendereClient(true);
            String url = "/api/v2/usuario/atualizar-token";
            FirebaseTokenRequest request = new FirebaseTokenRequest();
            request.loginId = loginId;
            request.token = token;
            request.sistema = 1;
            RespostaBase response = client.doPost(url, request, RespostaBase.class);
            // Prints the server's descricao when Util.temValor accepts it. Otherwise it prints
            // "ERRO", which covers a null response too.
            if (response != null && Util.temValor(response.descricao)) {
                System.out.println("Firebase user token status: " + response.descricao);
            } else {
                System.out.println("Firebase user token status: " + "ERRO");
            }

            // There is no handler to notify on this path, so result is the only record of the
            // outcome.
            result = response;
            return response;
        } catch (BaseClientEducacaoException e) {
            result = e.descricao;
        } catch (Exception e) {
            result = "Não foi possível realizar a operação.";
        }
        return null;
    }

    /**
     * Asks whether a CPF already has an account. The CPF is passed through Util.unmask before it
     * is sent, along with a fixed 2.
     */
    private VerificarCadastroResponse doVerificarCadastro(String cpf) {
        try {
            ApiAprendereClient client = new ApiAprendereClient(true);
            String url = "/api/v2/usuario/verificar-cadastro";

            VerificarCadastroRequest request = new VerificarCadastroRequest(Util.unmask(cpf), 2);
            VerificarCadastroResponse response = client.doGet(url, request, VerificarCadastroResponse.class);

            result = response;
            return response;
        } catch (BaseClientEducacaoException e) {
            result = e.descricao;
        } catch (Exception e) {
            result = "Não foi possível validar as informações.";
        }
        return null;
    }

    /**
     * Posts the natural-person docente profile. The Gson serialization only feeds the log line;
     * the client is handed the object itself.
     */
    private Retorno gravarDadosDocenteFisica(DadosPessoaisDocenteFisica dados) {
        try {
            ApiAprendereClient client = new ApiAprendereClient(true);
            String url = "/api/v2/docente/salvar-perfil-pessoa-fisica";
            Log.i("fisica", new Gson().toJson(dados));

            Retorno response = client.doPost(url, dados, Retorno.class);
            // When the client returns null, result is left untouched and null comes back. All the
            // Retorno-based save methods below follow this pattern.
            if (response != null) {
                result = response;
                return response;
            }
        } catch (BaseClientEducacaoException e) {
            result = e.descricao;
        } catch (Exception e) {
            result = "Não foi possível validar as informações.";
        }
        return null;
    }

    /**
     * Same flow as the natural-person save, but for the legal-entity profile endpoint and logged
     * under the tag "Docente".
     */
    private Retorno gravarDadosDocenteJuridico(DadosPessaisDocenteJuridico dados) {
        try {
            ApiAprendereClient client = new ApiAprendereClient(true);
            String url = "/api/v2/docente/salvar-perfil-pessoa-juridica";
            Log.i("Docente", new Gson().toJson(dados));
            Retorno response = client.doPost(url, dados, Retorno.class);
            if (response != null) {
                result = response;
                return response;
            }
        } catch (BaseClientEducacaoException e) {
            result = e.descricao;
        } catch (Exception e) {
            result = "Não foi possível validar as informações.";
        }
        return null;
    }

    /**
     * Saves the chosen interest themes from a prebuilt request; no fields are filled in here.
     */
    private Retorno gravarTemasInteresse(TemasInteresseGravarRequest request) {
        try {
            ApiAprendereClient client = new ApiAprendereClient(true);
            String url = "/api/v2/participante/temas-interesse-gravar";
            Retorno response = client.doPost(url, request, Retorno.class);
            if (response != null) {
                result = response;
                return response;
            }
        } catch (BaseClientEducacaoException e) {
            result = e.descricao;
        } catch (Exception e) {
            result = "Não foi possível validar as informações.";
        }
        return null;
    }

    /**
     * Posts a prebuilt InscricoesRequest to the cultural-action sign-up endpoint.
     */
    private Retorno inscricaoPremios(InscricoesRequest request) {
        try {
            ApiAprendereClient client = new ApiAprendereClient(true);
            String url = "/api/v2/participante/inscricao-acao-cultural";
            Retorno response = client.doPost(url, request, Retorno.class);
            if (response != null) {
                result = response;
                return response;
            }
        } catch (BaseClientEducacaoException e) {
            result = e.descricao;
        } catch (Exception e) {
            result = "Não foi possível validar as informações.";
        }
        return null;
    }

    /**
     * Lists notices for the signed-in user. The id and tipoUsuario are copied from
     * EducacaoApp.usuario, which must be set before this runs.
     */
    private ComunicadoListResponse listarComunicados() {
        try {
            ApiAprendereClient client = new ApiAprendereClient(true);
            String url = "/api/v2/usuario/comunicados";
            ComunicadoRequest request = new ComunicadoRequest();
            request.id = EducacaoApp.usuario.id;
            request.tipoUsuario = EducacaoApp.usuario.tipoUsuario;
            ComunicadoListResponse response = client.doGet(url, request, ComunicadoListResponse.class);
            if (response != null) {
                result = response;
                return response;
            }
        } catch (BaseClientEducacaoException e) {
            result = e.descricao;
        } catch (Exception e) {
            result = "Não foi possível validar as informações.";
        }
        return null;
    }

    /**
     * Fetches one notice by id from the path. No query request is passed, so only the path
     * identifies it.
     */
    private ComunicadoResponse listarComunicadosDetalhes(int id) {
        try {
            ApiAprendereClient client = new ApiAprendereClient(true);
            String url = "/api/v2/usuario/comunicados/{comunicadoId}";
            // Example: id 15 gives "/api/v2/usuario/comunicados/15".
            url = url.replace("{comunicadoId}", String.valueOf(id));
            ComunicadoResponse response = client.doGet(url, null, ComunicadoResponse.class);
            if (response != null) {
                result = response;
                return response;
            }
        } catch (BaseClientEducacaoException e) {
            result = e.descricao;
        } catch (Exception e) {
            result = "Não foi possível validar as informações.";
        }
        return null;
    }

    /**
     * Loads one cultural action for the signed-in participant. The retornarImagem flag is passed
     * straight to the server.
     */
    private AcaoCulturalResponse listarDetalhesAcaoCultural(int acaoCulturalId, boolean retornarImagem) {
        try {
            ApiAprendereClient client = new ApiAprendereClient(true);
            String url = "/api/v2/participante/detalhes-acao-cultural";
            AcaoCulturalRequest request = new AcaoCulturalRequest();
            request.acaoCulturalId = acaoCulturalId;
            request.retornarImagem = retornarImagem;
            request.participanteId = EducacaoApp.usuario.id;
            AcaoCulturalResponse response = client.doGet(url, request, AcaoCulturalResponse.class);
            if (response != null) {
                result = response;
                return response;
            }
        } catch (BaseClientEducacaoException e) {
            result = e.descricao;
        } catch (Exception e) {
            result = "Não foi possível validar as informações.";
        }
        return null;
    }

    /**
     * Lists interest themes for the signed-in user's id.
     */
    private TemasInteresseResponse listarTemasInteresse() {
        try {
            ApiAprendereClient client = new ApiAprendereClient(true);
            String url = "/api/v2/participante/temas-interesse-listar";
            TemasInteresseRequest request = new TemasInteresseRequest();
            request.participanteId = EducacaoApp.usuario.id;
            TemasInteresseResponse response = client.doGet(url, request, TemasInteresseResponse.class);
            if (response != null) {
                result = response;
                return response;
            }
        } catch (BaseClientEducacaoException e) {
            result = e.descricao;
        } catch (Exception e) {
            result = "Não foi possível validar as informações.";
        }
        return null;
    }

    /**
     * Each save method from here on is a plain POST of the caller's request to its own fixed path.
     * They share the same null and error handling as the docente saves.
     */
    private Retorno salvarDadosEndereco(DadosEnderecoRequest request) {
        try {
            ApiAprendereClient client = new ApiAprendereClient(true);
            String url = "/api/v2/participante/salvar-dados-endereco";
            Retorno response = client.doPost(url, request, Retorno.class);
            if (response != null) {
                result = response;
                return response;
            }
        } catch (BaseClientEducacaoException e) {
            result = e.descricao;
        } catch (Exception e) {
            result = "Não foi possível validar as informações.";
        }
        return null;
    }

    private Retorno salvarDadosHabilitacao(DadosHabilitacaoRequest request) {
        try {
            ApiAprendereClient client = new ApiAprendereClient(true);
            String url = "/api/v2/participante/salvar-dados-habilitacao";
            Retorno response = client.doPost(url, request, Retorno.class);
            if (response != null) {
                result = response;
                return response;
            }
        } catch (BaseClientEducacaoException e) {
            result = e.descricao;
        } catch (Exception e) {
            result = "Não foi possível validar as informações.";
        }
        return null;
    }

    private Retorno salvarDadosPessoais(DadosPessoaisRequest request) {
        try {
            ApiAprendereClient client = new ApiAprendereClient(true);
            String url = "/api/v2/participante/salvar-dados-pessoais";
            Retorno response = client.doPost(url, request, Retorno.class);
            if (response != null) {
                result = response;
                return response;
            }
        } catch (BaseClientEducacaoException e) {
            result = e.descricao;
        } catch (Exception e) {
            result = "Não foi possível validar as informações.";
        }
        return null;
    }

    private Retorno salvarDadosTrabalhista(DadosTrabalhistasRequest request) {
        try {
            ApiAprendereClient client = new ApiAprendereClient(true);
            String url = "/api/v2/participante/salvar-dados-trabalhistas";
            Retorno response = client.doPost(url, request, Retorno.class);
            if (response != null) {
                result = response;
                return response;
            }
        } catch (BaseClientEducacaoException e) {
            result = e.descricao;
        } catch (Exception e) {
            result = "Não foi possível validar as informações.";
        }
        return null;
    }

    /**
     * Uploads the profile photo request as given. Reading it back is done by buscarFotoPerfil.
     */
    private Retorno salvarFotoPerfil(DadosPessoaisFotoRequest request) {
        try {
            ApiAprendereClient client = new ApiAprendereClient(true);
            String url = "/api/v2/participante/salvar-foto-perfil";
            Retorno response = client.doPost(url, request, Retorno.class);
            if (response != null) {
                result = response;
                return response;
            }
        } catch (BaseClientEducacaoException e) {
            result = e.descricao;
        } catch (Exception e) {
            result = "Não foi possível validar as informações.";
        }
        return null;
    }

    private Retorno salvarDadosAcademicos(DadosAcademicosRequest request) {
        try {
            ApiAprendereClient client = new ApiAprendereClient(true);
            String url = "/api/v2/participante/salvar-dados-academicos";
            Retorno response = client.doPost(url, request, Retorno.class);
            if (response != null) {
                result = response;
                return response;
            }
        } catch (BaseClientEducacaoException e) {
            result = e.descricao;
        } catch (Exception e) {
            result = "Não foi possível validar as informações.";
        }
        return null;
    }

    /**
     * Execute ignores each method's return value, so the task's outcome is only what the chosen
     * method wrote to result. A task id with no case does nothing and leaves result unset.
     */
    @Override
    public void execute() {

        switch (task) {
            // The three login cases read strParam1 and strParam2, which only the two-string
            // constructor fills.
            case LOGIN_PARTICIPANTE:
                doLoginParticipante(strParam1, strParam2);
                break;
            case BUSCAR_USUARIO:
                buscarUsuario(intParam1, intParam2);
                break;
            case LOGIN_DOCENTE_SERVIDOR:
                doLoginDocenteServidor(strParam1, strParam2);
                break;
            case LOGIN_DOCENTE_PESSOA:
                doLoginDocentePessoa(strParam1, strParam2);
                break;
            case LOGIN_VERIFICAR_CADASTRO:
                doVerificarCadastro(strParam1);
                break;
            case ACEITAR_TERMO_USO:
                doAceitarTermoUso(intParam1);
                break;
            case REFRESH_FIREBASE_TOKEN:
                doRefreshFirebaseToken(intParam1, strParam1);
                break;
            // Typed constructors store the matching request class for these ids. A generic
            // constructor given one of these ids leaves objParam null, and the cast passes null
            // through to the method.
            case SALVAR_DADOS_PESSOAIS:
                salvarDadosPessoais((DadosPessoaisRequest) objParam);
                break;
            case SALVAR_DADOS_ENDERECO:
                salvarDadosEndereco((DadosEnderecoRequest) objParam);
                break;

            case SALVAR_DADOS_ACADEMICOS:
                salvarDadosAcademicos((DadosAcademicosRequest) objParam);
                break;
            case SALVAR_DADOS_HABILITACAO:
                salvarDadosHabilitacao((DadosHabilitacaoRequest) objParam);
                break;
            case SALVAR_DADOS_TRABALHISTAS:
                salvarDadosTrabalhista((DadosTrabalhistasRequest) objParam);
                break;

            case LISTAR_COMUNICADOS:
                listarComunicados();
                break;
            case LISTAR_COMUNICADOS_DETALHES:
                listarComunicadosDetalhes(intParam1);
                break;

            case LISTAR_ACOES_CULTURAIS:
                listarAcoesCulturais();
                break;

            // retornarImagem is false unless the four-argument constructor was used.
            case LISTAR_DETALHES_ACOES_CULTURAIS:
                listarDetalhesAcaoCultural(intParam1, retornarImagem);
                break;

            case INSCRICAO_PREMIOS:
                inscricaoPremios((InscricoesRequest) objParam);
                break;

            case LISTAR_TEMAS_INTERESSE:
                listarTemasInteresse();
                break;

            case GRAVAR_TEMAS_INTERESSE:
                gravarTemasInteresse((TemasInteresseGravarRequest) objParam);
                break;

            case SALVAR_DADOS_DOCENTE_FISICA: {
                gravarDadosDocenteFisica((DadosPessoaisDocenteFisica) objParam);
                break;
            }
            case SALVAR_DADOS_DOCENTE_JURIDICA: {
                gravarDadosDocenteJuridico((DadosPessaisDocenteJuridico) objParam);
                break;
            }

            case SALVAR_FOTO_PERFIL:
                salvarFotoPerfil((DadosPessoaisFotoRequest) objParam);
                break;

            // strParam2 may be null, for example when built with the one-string constructor. That
            // null makes buscarFotoPerfil look the URL up through the API.
            case BUSCAR_FOTO_PERFIL:
                buscarFotoPerfil(strParam1, strParam2);
                break;
        }
    }

    /**
     * Public, unlike the other request methods, so it can be called directly. Calling it that way
     * still writes to result.
     */
    public AcoesCulturaisResponse listarAcoesCulturais() {
        try {
            ApiAprendereClient client = new ApiAprendereClient(true);
            String url = "/api/v2/participante/acoes-culturais";
            AcaoCulturalRequest request = new AcaoCulturalRequest();
            request.orgaoId = EducacaoApp.usuario.orgaoId;
            request.participanteId = EducacaoApp.usuario.id;
            // Asks for a fixed quantidade of 15, together with the signed-in user's orgaoId and
            // id.
            request.quantidade = 15;
            AcoesCulturaisResponse response = client.doGet(url, request, AcoesCulturaisResponse.class);
            // A null response leaves result unchanged and returns null, the same as the other list
            // calls.
            if (response != null) {
                result = response;
                return response;
            }
        } catch (BaseClientEducacaoException e) {
            result = e.descricao;
        } catch (Exception e) {
            result = "Não foi possível validar as informações.";
        }
        return null;
    }
}

package br.org.galnonix.ici.educacao.controller.client;

import br.org.galnonix.ici.BuildConfig;
import br.org.galnonix.ici.icilibrary.controller.client.BaseClient;
import br.org.galnonix.ici.icilibrary.controller.client.BaseClientException;
import br.org.galnonix.ici.icilibrary.controller.util.Util;

import java.net.URLConnection;

/**
 * Classe client para consulta das funcionalidades existentes na API do Aprendere.
 *
 *
 */
public class ApiAprendereClient extends BaseClient {
    /* Versao do projeto da api */
    private static final String VERSAO_API = "v2";
    /* Método da API para recuperar os dados para token para controle da utilização */
    public static final String DO_AUTENTICAR = "/api/" + VERSAO_API + "/autenticacao";
    /* Método da API para fazer o login do usuário */
    public static final String DO_LOGIN = "/api/" + VERSAO_API + "/usuario/login";
    /* Método da API para verificar se o usuário pode ser cadastrado */
    public static final String DO_VERIFICAR_CADASTRO = "/api/" + VERSAO_API + "/usuario/verificar-cadastro";
    /* Método da API para salvar os dados pessoais de uma pessoa */
    public static final String DO_SALVAR_DADOS_PESSOAIS = "/api/" + VERSAO_API + "/participante/salvar-dados-pessoais";
    /* Método da API para salvar o perfil de docente pessoa física */
    public static final String DO_SALVAR_DADOS_DOCENTE_FISICA = "/api/" + VERSAO_API + "/docente/salvar-perfil-pessoa-fisica";
    /* Método da API para salvar o perfil de docente pessoa jurídica */
    public static final String DO_SALVAR_DADOS_DOCENTE_JURIDICA = "/api/" + VERSAO_API + "/docente/salvar-perfil-pessoa-juridica";
    /* Método da API para salvar os dados acadêmicos de uma pessoa */
    public static final String DO_SALVAR_DADOS_ACADEMICOS = "/api/" + VERSAO_API + "/participante/salvar-dados-academicos";
    /* Método da API para salvar os dados trabalhistas de uma pessoa */
    public static final String DO_SALVAR_DADOS_TRABALHISTA = "/api/" + VERSAO_API + "/participante/salvar-dados-trabalhistas";
    /* Método da API para salvar os dados de habilitação profissional de uma pessoa */
    public static final String DO_SALVAR_DADOS_HABILITACAO = "/api/" + VERSAO_API + "/participante/salvar-dados-habilitacao";
    /* Método da API para salvar os dados de endereço de uma pessoa */
    public static final String DO_SALVAR_DADOS_ENDERECO = "/api/" + VERSAO_API + "/participante/salvar-dados-endereco";
    /* Método da API para carregar todos os dados disponíveis em forma de listas */
    public static final String DO_CARREGAR_COMBOS = "/api/" + VERSAO_API +  "/util/lista-combos";
    /* Método da API para listar as informações disponíveis na inicialização */
    public static final String DO_LISTAR_TELA_INICIAL = "/api/" + VERSAO_API + "/usuario/{id}/inicio";
    /* Método da API para buscar as informações do usuário */
    public static final String DO_BUSCAR_USUARIO = "/api/" + VERSAO_API + "/usuario/{id}";
    /* Método da API para aceitar o termo de uso do serviço */
    public static final String DO_ACEITAR_TERMO = "/api/" + VERSAO_API + "/usuario/aceitar-termo?loginId={loginId}";
    /* Método da API para listar todos os cursos disponíveis para o usuário */
    public static final String DO_LISTAR_CURSOS_AVANCADA = "/api/" + VERSAO_API + "/cursos/disponiveis-busca-avancada";
    /* Método da API para listar as ações culturais disponíveis para o usuário */
    public static final String DO_LISTAR_ACOES_CULTURAIS = "/api/" + VERSAO_API + "/participante/acoes-culturais";
    /* Método da API para salvar foto perfil do usuário */
    public static final String DO_SALVAR_FOTO_PERFIL = "/api/" + VERSAO_API + "/participante/salvar-foto-perfil";
    /* Método da API para buscar foto perfil do usuário */
    public static final String DO_BUSCAR_FOTO_PERFIL = "/api/" + VERSAO_API + "/participante/buscar-foto-perfil";
    /* Método da API para listar os temas de interesse do usuário */
    public static final String DO_LISTAR_TEMAS_INTERESSE = "/api/" + VERSAO_API + "/participante/temas-interesse-listar";
    /* Método da API para gravar os temas de interesse do usuário */
    public static final String DO_GRAVAR_TEMAS_INTERESSE = "/api/" + VERSAO_API + "/participante/temas-interesse-gravar";
    /* Método da API para buscar todos os dados para exibir na tela de agenda */
    public static final String DO_LISTAR_AGENDA = "/api/" + VERSAO_API + "/usuario/{id}/agenda";
    /* Método da API para buscar todos os dados para exibir na tela de detalhes da agenda */
    public static final String DO_LISTAR_DETALHE_AGENDA = "/api/" + VERSAO_API + "/usuario/{id}/agenda-detalhes";
    /* Método da API para buscar todos os dados para exibir na tela detalhes do curso em inscrição */
    public static final String DO_LISTAR_DETALHE_CURSO = "/api/" + VERSAO_API + "/cursos/{acaoId}/detalhes";
    /* Método da API para buscar todos os dados para exibir na tela detalhes de uma grade */
    public static final String DO_LISTAR_DETALHE_GRADE = "/api/" + VERSAO_API + "/cursos/grades/{turmaId}";
    /* Método da API para gerar os dados do certificado do usuario para uma ação */
    public static final String DO_GERAR_CERTIFICADO = "/api/" + VERSAO_API + "/usuario/gerar-certificado";
    /* Método da API para iniciar inscrição do usuario para uma ação */
    public static final String DO_INICIAR_INSCRICAO = "/api/" + VERSAO_API + "/participante/iniciar-inscricao";
    /* Método da API para confimrar inscrição do usuario para uma ação */
    public static final String DO_CONFIRMAR_INSCRICAO = "/api/" + VERSAO_API + "/participante/confirmar-inscricao";
    /* Método da API listar o histórico do usuario */
    public static final String DO_LISTAR_HISTORICO = "/api/" + VERSAO_API + "/usuario/{id}/historico";
    /* Método da API para atualizar o token do firebase salvo para o usuario */
    public static final String DO_ATUALIZAR_TOKEN_FIREBASE = "/api/" + VERSAO_API + "/usuario/atualizar-token";
    /* Método da API listar os comunicados existentes */
    public static final String DO_LISTAR_COMUNICADOS = "/api/" + VERSAO_API + "/usuario/comunicados";
    /* Método da API listar os comunicados para exibir em detalhes */
    public static final String DO_LISTAR_DETALHES_COMUNICADOS = "/api/" + VERSAO_API + "/usuario/comunicados/{comunicadoId}";
    /* Método da API inscrever o usuario em um ação cultural */
    public static final String DO_INSCRICAO_ACOES_CULTURAIS = "/api/" + VERSAO_API + "/participante/inscricao-acao-cultural";
    /* Método da API listar os detalhes de uma ação cultural */
    public static final String DO_LISTAR_DETALHES_ACOES_CULTURAIS = "/api/" + VERSAO_API + "/participante/detalhes-acao-cultural";
    /* Método da API para cancelar a inscrição do usuário em uma turma */
    public static final String DO_CANCELAR_INSCRICAO = "/api/" + VERSAO_API + "/participante/cancelar-inscricao";
    /* Método da API para remover o usuário da lista de espera de uma turma */
    public static final String DO_CANCELAR_LISTA_ESPERA = "/api/" + VERSAO_API + "/participante/remover-participante-lista-espera/{codigoInscricao}";
    /* Método da API para cadastrar/atualizar a presença do aluno */
    public static final String DO_DOCENTE_PRESENCA = "/api/" + VERSAO_API + "/docente/presenca";
    /* Método da API para cadastrar/atualizar a presença todos os alunos da turma */
    public static final String DO_TURMA_FREQUENCIA_DOCENTE= "/api/" + VERSAO_API + "/docente/{docenteId}/frequencia/{gradeId}";
    /* Método da API para pesquisar o chefe imediato dado o CPF */
    public static final String DO_PESQUISAR_CHEFIA = "/api/" + VERSAO_API + "/participante/buscar-chefia";
    /* Método da API para alterar a presença do aluno */
    public static final String DO_ALTERAR_PRESENCA = "/api/" + VERSAO_API + "/docente/alterar-presenca";
    /* Método da API para listar todos os cursos de docente */
    public static final String DO_CURSOS_DOCENTE = "/api/" + VERSAO_API + "/docente/cursos";
    /* Método da API para listar os cursos detalhes para docente */
    public static final String DO_CURSOS_DETALHES_DOCENTE = "/api/" + VERSAO_API + "/docente/{docenteId}/cursos/{acaoId}";
    /* Método da API para cadastrar/atualizar a presença do aluno */
    public static final String DO_PARTICIPANTE_PRESENCA = "/api/" + VERSAO_API + "/participante/presenca";
    /* Chave de acesso global */
    private String key = null;
    /**
     * Método construtor que define se esta client precisa ter uma autenticação mas já
     * fazendo este trabalho na contrução do objeto.
     * @param necessitaAutenticacao
     * @throws Exception
     */
    public ApiAprendereClient(boolean necessitaAutenticacao) throws Exception {
        // Authenticated clients keep the token in key. setHeaders sends it on every request this
        // instance makes.
        super();
        // Passing false skips the token lookup. ApiAprendereClientAuth.auth uses this to call
        // DO_AUTENTICAR, which avoids asking for a token while already fetching one.
        if(necessitaAutenticacao) {
            // This may block on a network call when the cached token is missing or within 30
            // minutes of expiry.
            key = ApiAprendereClientAuth.getAuthenticationKey();
            // If no token could be obtained, construction fails, so an authenticated client never
            // exists without a key. The exception message is empty, so callers can only tell this
            // case apart by the point of failure.
            if(!Util.temValor(key)) {
                throw new Exception("");
            }
        }
    }
    /**
     * Devolve a URL deste servidor
     * @return String URL
     */
    @Override
    public String getBaseUrl() {
        // Every endpoint path in this class is relative and is joined to this base URL. Changing
        // BASE_URL moves all of them at once.
        return System.getProperty("ici.api.url", BuildConfig.BASE_URL);
    }

    /**
     * Gera a exceção de acordo com o contexto da API
     *
     * @param message Menagem de erro
     * @return Retorna uma instancia de BaseClientEducacaoException
     */
    @Override
    public BaseClientException getBaseException(String message) {
        // The message is also stored in descricao, so callers catching the library type can cast
        // it and read that field.
        return new BaseClientEducacaoException(message);
    }
    /**
     * Devolve os headers específicos desta API, ele vai precisar de uma autenticação
     * para definir os headers no user agent
     *
     * @param connection
     * @throws Exception
     */
    @Override
    public void setHeaders(URLConnection connection) throws Exception {
        // The token is sent as the raw header value, with no scheme prefix. Clients built with
        // false send no Authorization header at all.
        if(Util.temValor(key)) {
            connection.setRequestProperty("Authorization", key);
        }
        // Called after setting Authorization, so the base class sees it already present and can
        // add its own headers afterwards.
        super.setHeaders(connection);
    }
}

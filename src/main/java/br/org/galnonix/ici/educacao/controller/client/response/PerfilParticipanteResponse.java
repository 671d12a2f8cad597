/*
 * Collects a participant's full profile in one flat class, covering personal, work, academic,
 * habilitacao and identifier fields. These match the separate Dados request classes, though some
 * names differ, such as cadeiraDeRodas, possuiDeficiencia and trabalha.
 */
package br.org.galnonix.ici.educacao.controller.client.response;

public class PerfilParticipanteResponse {

    public int id;
    public String nome;
    public String dataNascimento;
    public String email;
    public String telefone;
    public String cpf;
    public int escolaridade;
    public boolean cadeiraDeRodas;
    public int etnia;
    public boolean possuiDeficiencia;
    public int regionalId;
    public String sexo;

    public String rg;
    public String nacionalidade;
    public String pisNis;
    public String ctps;
    /**
     * Plain ints here, so unset values read 0, while DadosTrabalhistasRequest uses nullable
     * Integer for the same pair.
     */
    public int rendaPropria;
    public int rendaFamiliar;
    public int enderecoId;

    public String instituicaoEnsino;
    public String curso;
    public String nomeProfResponsavel;
    public String periodo;
    public String ano;
    public int orgaoId;
    public String cidade;
    public String uf;
    public String dtcom;

    public String habilitacaoCategoria;
    public String habilitacaoDuracao;
    public String habilitacaoNumero;
    public String habilitacaoData;
    public String sic;
    public int update;
    public int habilitacaoPeriodicidade;
    public String habilitacaoTempo;

    public boolean trabalha;

    public int moodleId;
}

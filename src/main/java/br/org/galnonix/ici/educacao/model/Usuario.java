package br.org.galnonix.ici.educacao.model;

import android.graphics.Bitmap;
import android.util.Base64;

import br.org.galnonix.ici.educacao.controller.client.response.EnderecoResponse;
import br.org.galnonix.ici.educacao.controller.client.response.ParticipanteDeficienciasResponse;
import br.org.galnonix.ici.educacao.controller.client.response.PerfilDocenteResponse;
import br.org.galnonix.ici.educacao.controller.client.response.PerfilParticipanteResponse;
import br.org.galnonix.ici.educacao.controller.client.response.cursos.OrgaoResponse;
import br.org.galnonix.ici.icilibrary.controller.util.Util;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.util.List;

/**
 * Usuário logado (entidade de GET /usuario/{id}), guardado em EducacaoApp.usuario.
 */
public class Usuario {

    public int id;
    public String nome;
    /* 1 participante, 2 docente */
    public int tipoUsuario;
    /* 3 pessoa física, 1 pessoa jurídica */
    public int tipoDocente;
    public int tipoParticipante;
    public int orgaoId;
    public OrgaoResponse orgao;
    public List<Matricula> matriculas;
    public PerfilParticipanteResponse perfilParticipante;
    public PerfilDocenteResponse perfilDocente;
    public EnderecoResponse endereco;
    public List<ParticipanteDeficienciasResponse> participanteDeficiencias;
    public String fotoPerfilUrl;
    /* Só em memória: transient para não entrar no JSON */
    public transient Bitmap fotoPerfilImg;

    /**
     * Arquivo temporário da foto de perfil (câmera ou galeria) antes do envio.
     */
    public static File getFotoFileTemp() {
        // Same name every time, so a new photo overwrites the previous temp file.
        return Util.getFile(2, "foto_perfil_temp.jpg");
    }

    /**
     * Conteúdo do arquivo temporário da foto em base64, ou null se não puder ser lido.
     */
    public static String getFotoByteTempBase64() {
        File arquivo = getFotoFileTemp();
        // The buffer is sized from length(); a missing file reports 0, but opening it then throws,
        // so null is returned.
        byte[] bytes = new byte[(int) arquivo.length()];
        try (DataInputStream in = new DataInputStream(new FileInputStream(arquivo))) {
            in.readFully(bytes);
            // NO_WRAP keeps the base64 on one line, without a break every 76 characters.
            return Base64.encodeToString(bytes, Base64.NO_WRAP);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}

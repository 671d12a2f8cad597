/*
 * Reports where a registration exists, along with a list of project names and a senhaFraca flag.
 * getProjetoIcone maps a project name to a drawable icon.
 */
package br.org.galnonix.ici.educacao.controller.client.response;

import br.org.galnonix.ici.R;
import br.org.galnonix.ici.educacao.controller.client.retorno.RespostaBase;
import br.org.galnonix.ici.icilibrary.controller.util.Util;

import java.util.List;

public class VerificarCadastroResponse extends RespostaBase
{
    public class Entidade
    {
        public boolean estaNoSeguranca;
        public boolean estaNoAprendere;
        
        public List<String> projetos;

        public boolean estaNoSegurancaProjeto;

        public boolean senhaFraca;
    }

    /**
     * Upper-cases projeto with the default locale and compares it with four fixed names, returning
     * the drawable for the one that matches. A mixed-case input that equals one of those names
     * after upper-casing still matches. Any other value, or one that Util.temValor rejects, falls
     * through to R.drawable.icn_default; for example, "xyz" returns icn_default.
     */
    public static int getProjetoIcone(String projeto)
    {
        if (Util.temValor(projeto))
        {
            if (projeto.toUpperCase().equals("APP CURITIBA"))
            {
                return R.drawable.icn_curitiba_app;
            }
            else if (projeto.toUpperCase().equals("FALA CURITIBA"))
            {
                return R.drawable.icn_fala;
            }
            else if (projeto.toUpperCase().equals("FAS"))
            {
                return R.drawable.icn_fas;
            }
            else if (projeto.toUpperCase().equals("TRANSPORTE ACESSO"))
            {
                return R.drawable.icn_acesso;
            }
        }

        return R.drawable.icn_default;
    }

    public Entidade entidade;
}

package app.network

import k6.r_2
import n6.a_2
import n6.j_2
import n6.l_2
import n6.o_2
import n6.q_2
import n6.x_2
import o5.a0_2
import o5.c0_2
import o5.v_2
import z3.e_2

interface ApiService {
    @o_2()
    fun postBody(
        @j_2 headers: Map<String, String>,
        @x_2 url: String,
        @a_2 body: a0_2
    ): e_2<r_2<c0_2>>

    /**
     * Unlike postBody, header values here may be null.
     */
    @l_2()
    @o_2()
    fun postMultipart(
        @j_2 headers: Map<String, String?>,
        @x_2 url: String,
        @q_2 body: v_2.b_2
    ): e_2<r_2<c0_2>>
}

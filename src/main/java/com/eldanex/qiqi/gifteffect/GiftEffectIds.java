/*
 * Holds a fixed table of int ids for gift-effect images, kept as static constants in the nested
 * Drawables class so callers read them as GiftEffectIds.Drawables.name with no instance. Names
 * follow level_N_part, number_D and qiqi_heropost frame patterns. Values rise by one within each
 * run of declarations, so some ids can be reached by offset arithmetic and others cannot. Nothing
 * here computes or checks anything.
 */
package com.eldanex.qiqi.gifteffect;

public final class GiftEffectIds {

/**
 * Every field is public static final int with a literal value, so each is a compile-time constant
 * that the compiler copies into any class reading it; changing a value here needs those callers
 * recompiled too.
 */
public static final class Drawables {

    /**
     * The level_ block runs with no gaps from level_0_bg at 2130837824 to level_openguard_flower2
     * at 2130837920, 97 ids in declaration order. That order is alphabetical by name rather than
     * by level number, so the level_10_ entries sit between level_0_ and level_1_.
     */
    public final static int level_0_bg=2130837824;

    public final static int level_0_bg_front=2130837825;

    public final static int level_0_run_light=2130837826;

    public final static int level_0_s=2130837827;

    public final static int level_10_bg_light=2130837828;

    /**
     * The d1 to d21 names are sorted as text: d1, d10 to d19, d2, d20, d21, d3 to d9. So
     * level_10_dN is not level_10_d1 + N - 1: for N = 2 that gives 2130837830, which is
     * level_10_d10, while level_10_d2 is 2130837840.
     */
    public final static int level_10_d1=2130837829;

    public final static int level_10_d10=2130837830;

    public final static int level_10_d11=2130837831;

    public final static int level_10_d12=2130837832;

    public final static int level_10_d13=2130837833;

    public final static int level_10_d14=2130837834;

    public final static int level_10_d15=2130837835;

    public final static int level_10_d16=2130837836;

    public final static int level_10_d17=2130837837;

    public final static int level_10_d18=2130837838;

    public final static int level_10_d19=2130837839;

    /**
     * level_10_d2 is ten past level_10_d1 because the ten d1x names fall between them; look these
     * frames up by name, not by offset.
     */
    public final static int level_10_d2=2130837840;

    public final static int level_10_d20=2130837841;

    public final static int level_10_d21=2130837842;

    public final static int level_10_d3=2130837843;

    public final static int level_10_d4=2130837844;

    public final static int level_10_d5=2130837845;

    public final static int level_10_d6=2130837846;

    public final static int level_10_d7=2130837847;

    public final static int level_10_d8=2130837848;

    public final static int level_10_d9=2130837849;

    /**
     * l1 to l3 are consecutive, so level_10_l1 + k - 1 gives lK for k from 1 to 3.
     */
    public final static int level_10_l1=2130837850;

    public final static int level_10_l2=2130837851;

    public final static int level_10_l3=2130837852;

    public final static int level_10_light=2130837853;

    public final static int level_10_light_bg=2130837854;

    public final static int level_10_row_light=2130837855;

    public final static int level_10_s3=2130837856;

    public final static int level_10_star=2130837857;

    public final static int level_1_bg=2130837858;

    public final static int level_1_bg_alpha=2130837859;

    public final static int level_1_bg_front=2130837860;

    public final static int level_1_s=2130837861;

    public final static int level_1_yellow_line=2130837862;

    public final static int level_2_bg=2130837863;

    public final static int level_2_bg_front=2130837864;

    public final static int level_2_hudie=2130837865;

    public final static int level_2_light_white_line=2130837866;

    public final static int level_2_white_line=2130837867;

    public final static int level_3_bg=2130837868;

    public final static int level_3_bg_front=2130837869;

    public final static int level_3_no_use=2130837870;

    public final static int level_3_s=2130837871;

    public final static int level_4_bg=2130837872;

    public final static int level_4_bg_front=2130837873;

    public final static int level_4_light_point=2130837874;

    public final static int level_4_s=2130837875;

    public final static int level_4_snow=2130837876;

    public final static int level_4_white=2130837877;

    public final static int level_4_white_line=2130837878;

    public final static int level_5_bg=2130837879;

    public final static int level_5_bg_front=2130837880;

    public final static int level_5_light=2130837881;

    public final static int level_5_light_bottom=2130837882;

    public final static int level_5_s=2130837883;

    public final static int level_5_star=2130837884;

    public final static int level_5_yellow_line=2130837885;

    public final static int level_5_yellow_start=2130837886;

    public final static int level_6_bg=2130837887;

    public final static int level_6_bg_front=2130837888;

    public final static int level_6_boy_body=2130837889;

    public final static int level_6_boy_head=2130837890;

    public final static int level_6_boy_leg=2130837891;

    public final static int level_6_bubble=2130837892;

    public final static int level_6_flowser=2130837893;

    public final static int level_6_girl_body=2130837894;

    public final static int level_6_girl_head=2130837895;

    public final static int level_6_girl_leg=2130837896;

    public final static int level_6_red_heart=2130837897;

    public final static int level_6_rose=2130837898;

    public final static int level_6_s=2130837899;

    public final static int level_6_snowflake=2130837900;

    public final static int level_6_star=2130837901;

    public final static int level_7_bg=2130837902;

    public final static int level_7_bg_bg=2130837903;

    public final static int level_7_bg_front=2130837904;

    public final static int level_7_line1=2130837905;

    public final static int level_7_line2=2130837906;

    public final static int level_7_line3=2130837907;

    public final static int level_7_line4=2130837908;

    public final static int level_7_line5=2130837909;

    public final static int level_7_money=2130837910;

    public final static int level_7_money_bi=2130837911;

    public final static int level_7_s=2130837912;

    public final static int level_7_yellow_circle=2130837913;

    public final static int level_7_yellow_start=2130837914;

    /**
     * level_new_ and level_openguard_ continue the same unbroken run: level_new_2_star is one past
     * level_7_yellow_start.
     */
    public final static int level_new_2_star=2130837915;

    public final static int level_new_3_bg=2130837916;

    public final static int level_new_3_front=2130837917;

    public final static int level_new_3_star=2130837918;

    public final static int level_openguard_flower1=2130837919;

    public final static int level_openguard_flower2=2130837920;

    /**
     * number_0 to number_9 are consecutive, so the id for digit d is number_0 + d. For d = 7 that
     * is 2130838518 + 7 = 2130838525, which is number_7. This block starts well above the level_
     * run, not right after it.
     */
    public final static int number_0=2130838518;

    public final static int number_1=2130838519;

    public final static int number_2=2130838520;

    public final static int number_3=2130838521;

    public final static int number_4=2130838522;

    public final static int number_5=2130838523;

    public final static int number_6=2130838524;

    public final static int number_7=2130838525;

    public final static int number_8=2130838526;

    public final static int number_9=2130838527;

    /**
     * openguard_text_bg follows number_9 directly, so number_0 + d gives a digit only for d from 0
     * to 9; d = 10 lands on this id instead.
     */
    public final static int openguard_text_bg=2130838528;

    /**
     * princess stands alone, 35 above openguard_text_bg, with no neighbouring ids to offset from.
     */
    public final static int princess=2130838563;

    /**
     * qiqi_guard_person_1 to _3 are consecutive, so person_k is qiqi_guard_person_1 + k - 1 for k
     * from 1 to 3.
     */
    public final static int qiqi_guard_person_1=2130839486;

    public final static int qiqi_guard_person_2=2130839487;

    public final static int qiqi_guard_person_3=2130839488;

    /**
     * qiqi_guard_red_heard is five above qiqi_guard_person_3, not one, so it is not part of the
     * person run.
     */
    public final static int qiqi_guard_red_heard=2130839493;

    /**
     * qiqi_heropost_00000 to _00030 are 31 consecutive frames, so frame n is qiqi_heropost_00000 +
     * n for n from 0 to 30. For n = 12 this gives 2130839509 + 12 = 2130839521, which is
     * qiqi_heropost_00012.
     */
    public final static int qiqi_heropost_00000=2130839509;

    public final static int qiqi_heropost_00001=2130839510;

    public final static int qiqi_heropost_00002=2130839511;

    public final static int qiqi_heropost_00003=2130839512;

    public final static int qiqi_heropost_00004=2130839513;

    public final static int qiqi_heropost_00005=2130839514;

    public final static int qiqi_heropost_00006=2130839515;

    public final static int qiqi_heropost_00007=2130839516;

    public final static int qiqi_heropost_00008=2130839517;

    public final static int qiqi_heropost_00009=2130839518;

    public final static int qiqi_heropost_00010=2130839519;

    public final static int qiqi_heropost_00011=2130839520;

    public final static int qiqi_heropost_00012=2130839521;

    public final static int qiqi_heropost_00013=2130839522;

    public final static int qiqi_heropost_00014=2130839523;

    public final static int qiqi_heropost_00015=2130839524;

    public final static int qiqi_heropost_00016=2130839525;

    public final static int qiqi_heropost_00017=2130839526;

    public final static int qiqi_heropost_00018=2130839527;

    public final static int qiqi_heropost_00019=2130839528;

    public final static int qiqi_heropost_00020=2130839529;

    public final static int qiqi_heropost_00021=2130839530;

    public final static int qiqi_heropost_00022=2130839531;

    public final static int qiqi_heropost_00023=2130839532;

    public final static int qiqi_heropost_00024=2130839533;

    public final static int qiqi_heropost_00025=2130839534;

    public final static int qiqi_heropost_00026=2130839535;

    public final static int qiqi_heropost_00027=2130839536;

    public final static int qiqi_heropost_00028=2130839537;

    public final static int qiqi_heropost_00029=2130839538;

    public final static int qiqi_heropost_00030=2130839539;

    /**
     * The heropost_3 frames start at 00001, not 00000, and follow 00030 with no gap, so frame n is
     * qiqi_heropost_3_00001 + n - 1. Also, qiqi_heropost_00000 + 31 lands on
     * qiqi_heropost_3_00001, so an index past 30 on the first sequence reads into this one.
     */
    public final static int qiqi_heropost_3_00001=2130839540;

    public final static int qiqi_heropost_3_00002=2130839541;

    public final static int qiqi_heropost_3_00003=2130839542;

    public final static int qiqi_heropost_3_00004=2130839543;

    public final static int qiqi_heropost_3_00005=2130839544;

    public final static int qiqi_heropost_3_00006=2130839545;

    public final static int qiqi_heropost_3_00007=2130839546;

    public final static int qiqi_heropost_3_00008=2130839547;

    public final static int qiqi_heropost_3_00009=2130839548;

    public final static int qiqi_heropost_3_00010=2130839549;

    public final static int qiqi_heropost_3_00011=2130839550;

    public final static int qiqi_heropost_3_00012=2130839551;

    public final static int qiqi_heropost_3_00013=2130839552;

    public final static int qiqi_heropost_3_00014=2130839553;

    public final static int qiqi_heropost_3_00015=2130839554;

    public final static int qiqi_heropost_3_00016=2130839555;

    public final static int qiqi_heropost_3_00017=2130839556;

    public final static int qiqi_heropost_3_00018=2130839557;

    public final static int qiqi_heropost_3_00019=2130839558;

    public final static int qiqi_heropost_3_00020=2130839559;

    public final static int qiqi_heropost_3_00021=2130839560;

    public final static int qiqi_heropost_3_00022=2130839561;

    /**
     * qiqi_heropost_3_00023 ends the table, 23 frames in all; qiqi_heropost_3_00001 + 23 is not
     * declared here.
     */
    public final static int qiqi_heropost_3_00023=2130839562;
}

}

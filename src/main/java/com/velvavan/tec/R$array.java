/*
 * Names the app's Android array resources as int identifiers, which callers hand to the resource
 * system to load the actual arrays. The class holds no array data itself. Each field is a
 * compile-time constant, so Java copies its value into every class that reads it, and a changed
 * value only reaches callers that are recompiled. The final class and private constructor leave
 * the static fields as the only way to use it. The 77 identifiers run without gaps from 2130903040
 * to 2130903116, so no two fields here share a value.
 */
package com.velvavan.tec;

public final class R$array {

    /**
     * cities, cities_code and cities_zhixiatequ take the three consecutive values 2130903040,
     * 2130903041 and 2130903042. A name pairing an entry with a _code entry says nothing about the
     * two arrays' lengths, so code that reads two arrays side by side has to compare their sizes
     * itself.
     */
    public static final int cities = 2130903040;
    public static final int cities_code = 2130903041;
    public static final int cities_zhixiatequ = 2130903042;
    /**
     * online_debug is 2130903113 and the reply_ pair follows as 2130903114 and 2130903115,
     * although hot_words (2130903111) and location_info (2130903112) are declared further down.
     * Values follow name order, not declaration order, so a value cannot be found by counting
     * lines.
     */
    public static final int online_debug = 2130903113;
    public static final int reply_entries = 2130903114;
    public static final int reply_values = 2130903115;
    /**
     * Each city_..._child field is followed by its _code field one higher, e.g. city_beijing_child
     * 2130903047 and city_beijing_child_code 2130903048. city_anhui_child, declared after them,
     * has the lower 2130903043, so callers must name each field and never add an offset to another
     * one.
     */
    public static final int city_beijing_child = 2130903047;
    public static final int city_beijing_child_code = 2130903048;
    public static final int city_anhui_child = 2130903043;
    public static final int city_anhui_child_code = 2130903044;
    public static final int city_aomen_child = 2130903045;
    public static final int city_aomen_child_code = 2130903046;
    public static final int city_chongqing_child = 2130903049;
    public static final int city_chongqing_child_code = 2130903050;
    public static final int city_fujian_child = 2130903051;
    public static final int city_fujian_child_code = 2130903052;
    public static final int city_gansu_child = 2130903053;
    public static final int city_gansu_child_code = 2130903054;
    public static final int city_guangdong_child = 2130903055;
    public static final int city_guangdong_child_code = 2130903056;
    public static final int city_guangxi_child = 2130903057;
    public static final int city_guangxi_child_code = 2130903058;
    public static final int city_guizhou_child = 2130903059;
    public static final int city_guizhou_child_code = 2130903060;
    public static final int city_hainan_child = 2130903061;
    public static final int city_hainan_child_code = 2130903062;
    public static final int city_hebei_child = 2130903063;
    public static final int city_hebei_child_code = 2130903064;
    public static final int city_heilongjiang_child = 2130903065;
    public static final int city_heilongjiang_child_code = 2130903066;
    public static final int city_henan_child = 2130903067;
    public static final int city_henan_child_code = 2130903068;
    public static final int city_hubei_child = 2130903069;
    public static final int city_hubei_child_code = 2130903070;
    public static final int city_hunan_child = 2130903071;
    public static final int city_hunan_child_code = 2130903072;
    public static final int city_jiangsu_child = 2130903073;
    public static final int city_jiangsu_child_code = 2130903074;
    public static final int city_jiangxi_child = 2130903075;
    public static final int city_jiangxi_child_code = 2130903076;
    public static final int city_jilin_child = 2130903077;
    public static final int city_jilin_child_code = 2130903078;
    public static final int city_liaoning_child = 2130903079;
    public static final int city_liaoning_child_code = 2130903080;
    public static final int city_neimenggu_child = 2130903081;
    public static final int city_neimenggu_child_code = 2130903082;
    public static final int city_ningxia_child = 2130903083;
    public static final int city_ningxia_child_code = 2130903084;
    public static final int city_qinghai_child = 2130903085;
    public static final int city_qinghai_child_code = 2130903086;
    public static final int city_shandong_child = 2130903087;
    public static final int city_shandong_child_code = 2130903088;
    public static final int city_shanghai_child = 2130903089;
    public static final int city_shanghai_child_code = 2130903090;
    public static final int city_shanxi_child = 2130903091;
    public static final int city_shanxi_child_code = 2130903092;
    /**
     * city_shanxi_child (2130903091) and city_shanxi_sx_child (2130903093) are separate arrays
     * with distinct identifiers. Confusing the two names loads a different array without any
     * error.
     */
    public static final int city_shanxi_sx_child = 2130903093;
    public static final int city_shanxi_sx_child_code = 2130903094;
    public static final int city_sichuan_child = 2130903095;
    public static final int city_sichuan_child_code = 2130903096;
    public static final int city_taiwan_child = 2130903097;
    public static final int city_taiwan_child_code = 2130903098;
    public static final int city_tianjin_child = 2130903099;
    public static final int city_tianjin_child_code = 2130903100;
    public static final int city_xianggang_child = 2130903101;
    public static final int city_xianggang_child_code = 2130903102;
    public static final int city_xinjiang_child = 2130903103;
    public static final int city_xinjiang_child_code = 2130903104;
    public static final int city_xizang_child = 2130903105;
    public static final int city_xizang_child_code = 2130903106;
    public static final int city_yunnan_child = 2130903107;
    public static final int city_yunnan_child_code = 2130903108;
    public static final int city_zhejiang_child = 2130903109;
    public static final int city_zhejiang_child_code = 2130903110;
    /**
     * hot_words, location_info and web_channel_list identify arrays but are not the arrays.
     * Reading their contents needs the resource system, and using the int itself as a count or
     * index gives a meaningless number.
     */
    public static final int hot_words = 2130903111;
    public static final int location_info = 2130903112;
    public static final int web_channel_list = 2130903116;

    /**
     * The private constructor means no instance is ever created; only the static fields are used.
     */
    private R$array() {
    }
}

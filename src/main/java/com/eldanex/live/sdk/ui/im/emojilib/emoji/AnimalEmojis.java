package com.eldanex.live.sdk.ui.im.emojilib.emoji;

/**
 * Emoji set returned for type 2 by Emojicon.getEmojisByType. Entries above U+FFFF go through
 * fromCodePoint, which gives a two-char surrogate pair; the few BMP symbols use fromChar with a
 * single char. Each entry keeps its place in the list, so the order written here is the order
 * callers receive.
 */
public class AnimalEmojis {

    /**
     * Built once when the class loads. getEmojisByType(2) hands out this same array instance, so
     * writing to a slot changes the set for every caller.
     */
    public static final Emojicon[] EMOJIS = {

            Emojicon.fromCodePoint(0x1F436),//狗的面子
            Emojicon.fromCodePoint(0x1F43A),//Face狼
            Emojicon.fromCodePoint(0x1F431),//脸的猫
            Emojicon.fromCodePoint(0x1F42D),//老鼠的脸
            Emojicon.fromCodePoint(0x1F439),//仓鼠脸
            Emojicon.fromCodePoint(0x1F430),//脸的兔子
            Emojicon.fromCodePoint(0x1F438),//Face青蛙
            Emojicon.fromCodePoint(0x1F42F),//老虎脸
            Emojicon.fromCodePoint(0x1F428),//Face Koala
            Emojicon.fromCodePoint(0x1F43B),//熊Face
            Emojicon.fromCodePoint(0x1F437),//猪脸
            Emojicon.fromCodePoint(0x1F43D),//猪鼻子
            Emojicon.fromCodePoint(0x1F42E),//脸牛
            Emojicon.fromCodePoint(0x1F417),//野猪面
            Emojicon.fromCodePoint(0x1F435),//Face Monkey
            Emojicon.fromCodePoint(0x1F412),//猴子
            Emojicon.fromCodePoint(0x1F434),//马脸
            Emojicon.fromCodePoint(0x1F411),//Sheep
            Emojicon.fromCodePoint(0x1F418),//大象
            Emojicon.fromCodePoint(0x1F43C),//熊猫面
            Emojicon.fromCodePoint(0x1F427),//企鹅
            Emojicon.fromCodePoint(0x1F426),//鸟
            Emojicon.fromCodePoint(0x1F424),//快小鸡
            Emojicon.fromCodePoint(0x1F425),//前面的小鸡
            Emojicon.fromCodePoint(0x1F423),//Hatching Chick
            Emojicon.fromCodePoint(0x1F414),//鸡
            Emojicon.fromCodePoint(0x1F40D),//蛇
            Emojicon.fromCodePoint(0x1F422),//乌龟
            Emojicon.fromCodePoint(0x1F41B),//虫
            Emojicon.fromCodePoint(0x1F41D),//蜜蜂
            Emojicon.fromCodePoint(0x1F41C),//蚂蚁
            Emojicon.fromCodePoint(0x1F41E),//瓢虫
            Emojicon.fromCodePoint(0x1F40C),//蜗牛
            Emojicon.fromCodePoint(0x1F419),//章鱼
            Emojicon.fromCodePoint(0x1F41A),//海螺
            Emojicon.fromCodePoint(0x1F420),//热带鱼
            Emojicon.fromCodePoint(0x1F41F),//鱼类
            Emojicon.fromCodePoint(0x1F42C),//海豚
            Emojicon.fromCodePoint(0x1F433),//喷水鲸
            Emojicon.fromCodePoint(0x1F40B),//鲸
            Emojicon.fromCodePoint(0x1F404),//奶牛
            Emojicon.fromCodePoint(0x1F40F),//公羊
            Emojicon.fromCodePoint(0x1F400),//老鼠
            Emojicon.fromCodePoint(0x1F403),//水牛
            Emojicon.fromCodePoint(0x1F405),//老虎
            Emojicon.fromCodePoint(0x1F407),//兔子
            Emojicon.fromCodePoint(0x1F409),//龙
            Emojicon.fromCodePoint(0x1F40E),//马
            Emojicon.fromCodePoint(0x1F410),//山羊
            Emojicon.fromCodePoint(0x1F413),//公鸡
            Emojicon.fromCodePoint(0x1F415),//狗
            Emojicon.fromCodePoint(0x1F416),//猪
            Emojicon.fromCodePoint(0x1F401),//老鼠
            Emojicon.fromCodePoint(0x1F402),//公牛
            Emojicon.fromCodePoint(0x1F432),//龙头
            Emojicon.fromCodePoint(0x1F421),//河豚
            Emojicon.fromCodePoint(0x1F40A),//鳄鱼
            Emojicon.fromCodePoint(0x1F42B),//骆驼
            Emojicon.fromCodePoint(0x1F42A),//骆驼
            Emojicon.fromCodePoint(0x1F406),//豹
            Emojicon.fromCodePoint(0x1F408),//猫
            Emojicon.fromCodePoint(0x1F429),//贵宾犬
            Emojicon.fromCodePoint(0x1F43E),//爪印
            Emojicon.fromCodePoint(0x1F490),//花束
            Emojicon.fromCodePoint(0x1F338),//花
            Emojicon.fromCodePoint(0x1F337),//郁金香
            Emojicon.fromCodePoint(0x1F340),//四叶草
            Emojicon.fromCodePoint(0x1F339),//玫瑰
            Emojicon.fromCodePoint(0x1F33B),//向日葵
            Emojicon.fromCodePoint(0x1F33A),//芙蓉花
            Emojicon.fromCodePoint(0x1F341),//枫叶
            Emojicon.fromCodePoint(0x1F343),//下落的叶子
            Emojicon.fromCodePoint(0x1F342),//干叶
            Emojicon.fromCodePoint(0x1F33F),//草药
            Emojicon.fromCodePoint(0x1F33E),//稻
            Emojicon.fromCodePoint(0x1F344),//蘑菇
            Emojicon.fromCodePoint(0x1F335),//仙人掌
            Emojicon.fromCodePoint(0x1F334),//棕榈树
            Emojicon.fromCodePoint(0x1F332),//常青树
            Emojicon.fromCodePoint(0x1F333),//落叶树
            Emojicon.fromCodePoint(0x1F330),//栗子
            Emojicon.fromCodePoint(0x1F331),//幼苗
            Emojicon.fromCodePoint(0x1F33C),//花朵
            Emojicon.fromCodePoint(0x1F310),//地球仪
            Emojicon.fromCodePoint(0x1F31E),//带面孔的太阳
            Emojicon.fromCodePoint(0x1F31D),//满月脸
            Emojicon.fromCodePoint(0x1F31A),//新月脸
            Emojicon.fromCodePoint(0x1F311),//新月
            Emojicon.fromCodePoint(0x1F312),//盈月
            Emojicon.fromCodePoint(0x1F313),//第一个季度的月亮
            Emojicon.fromCodePoint(0x1F314),//WAXING GIBBOUS MOON
            Emojicon.fromCodePoint(0x1F315),//满月
            Emojicon.fromCodePoint(0x1F316),//亏损的月亮
            Emojicon.fromCodePoint(0x1F317),//最后一个季度的月亮
            Emojicon.fromCodePoint(0x1F318),//残月
            Emojicon.fromCodePoint(0x1F31C),//最后的季度月亮面
            Emojicon.fromCodePoint(0x1F31B),//第一个季度的月亮面
            Emojicon.fromCodePoint(0x1F319),//新月
            Emojicon.fromCodePoint(0x1F30D),//地球的欧洲 - 非洲
            Emojicon.fromCodePoint(0x1F30E),//地球美洲
            Emojicon.fromCodePoint(0x1F30F),//地球亚洲 - 澳大利亚
            Emojicon.fromCodePoint(0x1F30B),//火山
            Emojicon.fromCodePoint(0x1F30C),//银河
            Emojicon.fromCodePoint(0x1F320),//流星
            Emojicon.fromChar('\u2b50'),//星星
            Emojicon.fromChar('\u2600'),//太阳
            Emojicon.fromChar('\u26c5'),//太阳隐藏云
            Emojicon.fromChar('\u2601'),//云
            Emojicon.fromChar('\u26a1'),//电压
            Emojicon.fromChar('\u2614'),//伞，随身携带雨点
            Emojicon.fromChar('\u2744'),//雪花
            Emojicon.fromChar('\u26c4'),//雪人
            Emojicon.fromCodePoint(0x1F300),//旋风
            Emojicon.fromCodePoint(0x1F301),//雾
            Emojicon.fromCodePoint(0x1F308),//彩虹
            Emojicon.fromCodePoint(0x1F30A),//海浪

    };	
}

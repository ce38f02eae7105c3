package cn.tellazo.bzshparent.enums;

/**
 * Application categories; per the comments, SPACE is the leisure category.
 */
public enum ApplicationCategoryEnums {
    //学习
    STUDY,
    //游戏
    GAME,
    //休闲
    SPACE,

}

package com.transsion.gamead.bean;

/**
 * The float-ball part of the server config: float_open 1 shows the ball, activity is the H5 page
 * it opens, float_red the red-dot count.
 */
public class FloatBallConfig {
    public int float_open;
    public String activity;
    public int float_red;
}

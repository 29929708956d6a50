/*
 * Mirrors the nested forecast JSON: WeatherBean.f holds WeatherF, whose f1 list holds one
 * WeatherF1 per day. Temperatures and weather codes stay strings, so callers must convert them.
 */
package com.solnenor.hylobatidae.bean.entity;

import java.util.List;

/**
 * 天气预报(forecast_f)的返回：f.f1 为逐日预报，第 0 项为今天，第 1 项为明天
 */
public class WeatherBean {
    private WeatherF f;

    public WeatherF getF() {
        return f;
    }

    /**
     * Wraps the list found under the key f1. The list stays null when that key is absent.
     */
    public static class WeatherF {
        private List<WeatherF1> f1;

        public List<WeatherF1> getF1() {
            return f1;
        }
    }

    /**
     * 一天的预报。fa/fb 为白天/夜间天气代码，fc/fd 为白天/夜间温度。
     */
    public static class WeatherF1 {
        private String fa;
        private String fb;
        private String fc;
        private String fd;

        public String getFa() {
            return fa;
        }

        public String getFb() {
            return fb;
        }

        public String getFc() {
            return fc;
        }

        public String getFd() {
            return fd;
        }
    }
}

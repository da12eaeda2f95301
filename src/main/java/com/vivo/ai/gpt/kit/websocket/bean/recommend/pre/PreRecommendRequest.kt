/*
 * Pre-recommendation request: a scene, plus a package, page path and any number of elements.
 */
package com.vivo.ai.gpt.kit.websocket.bean.recommend.pre

open class PreRecommendRequest{
    var scene: String = ""

    /**
     * This is nullable, but it starts with an empty RequestParam.
     */
    var params: RequestParam? = RequestParam()

    class RequestParam {
        //包名
        var pkg: String = ""

        //页面路径
        var page: String = ""

        //端侧元素，可以有多个
        var elements: ArrayList<BasePreRecommendElement> = arrayListOf()
    }
}

package com.mibetra.bang.bean

import java.io.Serializable

// Chinese marking answer: photo size and the wrong characters found (word, box).
data class CorrectChineseResult(val width: Int = 0, val height: Int = 0, val items: List<WrongWord>? = null) : Serializable {
    data class WrongWord(val word: String = "", val left: Int = 0, val top: Int = 0, val right: Int = 0, val bottom: Int = 0) : Serializable
}

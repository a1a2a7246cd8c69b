package com.mibetra.bang.bean

import java.io.Serializable

// Oral-calc marking answer: photo size and one mark per found sum (box, right or wrong).
data class CorrectMath(val width: Int = 0, val height: Int = 0, val items: List<Item>? = null) : Serializable {
    data class Item(val left: Int = 0, val top: Int = 0, val right: Int = 0, val bottom: Int = 0, val isRight: Boolean = false) : Serializable
}

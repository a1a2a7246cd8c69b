package com.mibetra.bang.bean

import java.io.Serializable

// English marking answer: photo size and feedback per sentence.
data class CorrectEnglish(val width: Int = 0, val height: Int = 0, val items: List<SentFeedback>? = null) : Serializable {
    data class SentFeedback(val sent: String = "", val feedback: String = "") : Serializable
}

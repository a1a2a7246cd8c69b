/*
 * Builds a keypad at runtime from KEYS, appends each pressed key's label to an expression string,
 * and on "=" evaluates that string with a small recursive-descent parser. Parser moves one shared
 * cursor i through the string. sum handles + and -, product handles x and /, and factor handles
 * unary minus, parentheses and numbers, so x and / bind tighter than + and -. Malformed input and
 * division by zero both raise ArithmeticException, which press shows as the error text.
 */
package com.mibetra.bang.ui.mine

import android.os.Bundle
import android.view.LayoutInflater
import android.widget.Button
import android.widget.LinearLayout
import androidx.appcompat.app.AppCompatActivity
import com.mibetra.bang.databinding.ActivityCalculatorBinding
import java.text.DecimalFormat

// Four-function calculator with parentheses; keys are built from KEYS, "=" evaluates the typed expression.
class CalculatorActivity : AppCompatActivity() {
    lateinit var binding: ActivityCalculatorBinding
    /**
     * Raw key labels as typed, so multiplication is the letter x, which is what Parser expects.
     */
    private var expr = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityCalculatorBinding.inflate(LayoutInflater.from(this))
        setContentView(binding.root)
        binding.ivBack.setOnClickListener { onBackPressed() }
        // Each KEYS row becomes one horizontal LinearLayout; width 0 with weight 1 makes the keys
        // share the row equally.
        for (row in KEYS) {
            val line = LinearLayout(this)
            for (key in row) {
                line.addView(Button(this).apply {
                    text = key
                    setOnClickListener { press(key) }
                }, LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1f))
            }
            binding.llKeys.addView(line)
        }
    }

    private fun press(key: String) {
        when (key) {
            "C" -> { expr = ""; binding.tvResult.text = "" }
            "DEL" -> expr = expr.dropLast(1)
            "=" -> binding.tvResult.text = try {
                // Shows up to ten decimals and drops trailing zeros: 1/4 shows as 0.25 and 6/3 as
                // 2.
                DecimalFormat("0.##########").format(Parser(expr).parse())
            } catch (e: ArithmeticException) {
                "错误"
            }
            else -> expr += key
        }
        // Runs after every key, "=" included, so the expression stays visible beside its result.
        binding.tvExpression.text = expr
    }

    private class Parser(val s: String) {
        var i = 0

        fun parse(): Double {
            val v = sum()
            // Leftover input means parsing stopped early, as in "2)" or "3(". It is rejected
            // rather than shown as a partial value.
            if (i != s.length) throw ArithmeticException()
            return v
        }

        fun sum(): Double {
            var v = product()
            // Left-associative: "8-2-1" gives (8-2)-1 = 5. The i++ consumes the operator before
            // the right operand is read.
            while (i < s.length && (s[i] == '+' || s[i] == '-')) v = if (s[i++] == '+') v + product() else v - product()
            return v
        }

        fun product(): Double {
            var v = factor()
            while (i < s.length && (s[i] == 'x' || s[i] == '/')) {
                if (s[i++] == 'x') v *= factor() else {
                    val d = factor()
                    if (d == 0.0) throw ArithmeticException()
                    v /= d
                }
            }
            return v
        }

        fun factor(): Double {
            // Unary minus recurses, so "--3" is 3 and "-(2+1)" is -3.
            if (i < s.length && s[i] == '-') { i++; return -factor() }
            if (i < s.length && s[i] == '(') {
                i++
                val v = sum()
                if (i >= s.length || s[i++] != ')') throw ArithmeticException()
                return v
            }
            val start = i
            while (i < s.length && (s[i].isDigit() || s[i] == '.')) i++
            return s.substring(start, i).toDoubleOrNull() ?: throw ArithmeticException()
        }
    }

    companion object {
        private val KEYS = listOf(
            listOf("C", "(", ")", "DEL"), listOf("7", "8", "9", "/"), listOf("4", "5", "6", "x"),
            listOf("1", "2", "3", "-"), listOf(".", "0", "=", "+")
        )
    }
}

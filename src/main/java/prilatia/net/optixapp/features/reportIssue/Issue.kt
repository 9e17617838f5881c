package prilatia.net.optixapp.features.reportIssue

/**
 * A kind of issue a member can report about the workspace, with the options that narrow it down.
 * The report sends the issue's title and the chosen option's title (venues/issues/create, as
 * category1 and category2). selectedOption is the index of the chosen option, or
 * Integer.MIN_VALUE while none is chosen.
 */
data class Issue(
    val title: String,
    val options: List<Option>,
    val selectedOption: Int = Integer.MIN_VALUE
) {

    /**
     * One option of an issue.
     */
    data class Option(val title: String)

    companion object {

        /**
         * The issues offered for reporting, in the order the picker shows them (the picker passes
         * the position in this list).
         */
        @JvmField
        val ALL_ISSUES: List<Issue> = listOf(
            Issue("Facilities", listOf(Option("Cleaning"), Option("Temperature"), Option("Lighting"), Option("Noise"), Option("Furniture"), Option("Other"))),
            Issue("Internet", listOf(Option("WiFi"), Option("Wired connection"), Option("Other"))),
            Issue("Equipment", listOf(Option("Printer"), Option("Screen"), Option("Phone"), Option("Other"))),
            Issue("Access", listOf(Option("Door"), Option("Key card"), Option("Other"))),
            Issue("Kitchen", listOf(Option("Coffee"), Option("Supplies"), Option("Appliances"), Option("Other"))),
            Issue("Other", listOf(Option("Other")))
        )

        /**
         * A copy of the issue with the option at the given index chosen. An index outside the
         * issue's options (or no issue) leaves the choice at Integer.MIN_VALUE.
         */
        @JvmStatic
        fun withSelectedOption(issue: Issue?, selectedOption: Int): Issue {
            // With no issue, a placeholder issue with an empty title and no options is returned,
            // and nothing is selected.
            if (issue == null) {
                return Issue("", emptyList())
            }
            // Example: with the three Internet options, 2 selects "Other", while 3 or -1 leaves
            // Integer.MIN_VALUE.
            return issue.copy(selectedOption = if (selectedOption in issue.options.indices) selectedOption else Integer.MIN_VALUE)
        }
    }
}

package prilatia.net.optixapp.stubs

import prilatia.net.optixapp.BuildConfig

/**
 * The stand-in backend of the profile, team, settings, survey and issue-report screens: the
 * signed-in user's details, password, photo and notification settings, member settings, custom
 * properties and skills, teams (people, admins, logo, directory, specialties), the NPS question
 * and its answers, reported issues, the workspaces of a location and a team's payment methods.
 * REST routes go into [StubRest], GraphQL root fields into [StubGraphQL]; the data is kept in
 * [StubState].
 */
class StubProfile(private val state: StubState, rest: StubRest, graphQL: StubGraphQL) {

    private fun me(request: StubRequest): MutableMap<String, Any?> =
        state.userByToken(request.token) ?: throw StubError(401, "Unauthorized", "Please sign in again.")

    private fun team(id: Int?): MutableMap<String, Any?> =
        state.teams[id] ?: throw StubError(404, "Not Found", "This team doesn't exist.")

    /** The team of "org_id", which the signed-in user must administer. */
    private fun adminTeam(request: StubRequest): MutableMap<String, Any?> {
        val team = team(request.int("org_id"))
        if (me(request)["user_id"] !in (team["admins"] as List<*>)) throw StubError(403, "Forbidden", "Only the team's admins may change it.")
        return team
    }

    @Suppress("UNCHECKED_CAST")
    private fun list(team: MutableMap<String, Any?>, key: String) = team[key] as MutableList<Any?>

    /** The id of [userId]'s place among the team's people. */
    @Suppress("UNCHECKED_CAST")
    private fun peopleId(team: MutableMap<String, Any?>, userId: Any?): Int =
        (team.getOrPut("people_ids") { linkedMapOf<Any?, Int>() } as MutableMap<Any?, Int>).getOrPut(userId) { state.newId() }

    private fun person(user: Map<String, Any?>): Map<String, Any?> = user - "password" - "avatar_data"

    private fun skillsOf(user: Map<String, Any?>) = (user["skills"] as? String ?: "").split(",").map { it.trim() }.filter { it.isNotEmpty() }

    /**
     * The groups holding public ([isPublic]) or private properties, with the values kept under
     * [valueId]; a group with none of them is left out.
     */
    @Suppress("UNCHECKED_CAST")
    private fun propertiesWithValues(valueId: Any?, isPublic: Boolean): List<Map<String, Any?>> = state.propertyGroups.map { group ->
        group + ("properties" to (group["properties"] as List<Map<String, Any?>>)
            .filter { (it["is_public"] == true) == isPublic }
            .map { it + ("values" to (state.propertyValues["${it["property_id"]}/$valueId"] ?: listOf<Any>())) })
    }.filter { (it["properties"] as List<*>).isNotEmpty() }

    init {
        // ---- the signed-in user ----
        rest.route("POST", "users/update/") { request, _ ->
            val user = me(request)
            listOf("name", "surname", "email", "title", "company", "phone", "city", "bio", "linkedin", "skills")
                .forEach { key -> request.string(key)?.let { user[key] = it } }
            request.int("primary_location_id")?.let { locationId ->
                state.locations[locationId]?.let { state.member(it["venue_id"] as Int, user["user_id"] as Int)?.set("primary_location_id", locationId) }
            }
            linkedMapOf("user" to person(user))
        }
        rest.route("POST", "users/upload/avatar/") { request, _ ->
            val user = me(request)
            val url = "${BuildConfig.SERVER_URL}/files/avatar-${user["user_id"]}-${state.newId()}.jpg"
            user["avatar_data"] = request.string("file")
            user["image"] = linkedMapOf("small" to url, "large" to url, "xlarge" to url)
            linkedMapOf("image" to user["image"])
        }
        rest.route("POST", "users/password/change/") { request, _ ->
            val user = me(request)
            if (user["password"] != request.string("current_password")) throw StubError(400, "Wrong password", "The current password is not right.")
            user["password"] = request.string("new_password")
            true
        }
        // Every type is on until the user turns it off.
        rest.route("GET", "users/notifications/") { request, _ ->
            val settings = state.notificationSettings[me(request)["user_id"]] ?: emptyMap<Int, Int>()
            linkedMapOf("notifications" to linkedMapOf("general" to NOTIFICATION_TYPES.associate { type ->
                type.toString() to linkedMapOf("type_id" to type, "group_id" to 1, "name" to "notification $type", "status" to (settings[type] ?: 1), "hidden" to 0)
            }))
        }
        rest.route("POST", "users/notifications/update/") { request, _ ->
            val type = request.int("type_id")?.takeIf { it in NOTIFICATION_TYPES } ?: throw StubError(400, "Bad Request", "Unknown notification type.")
            state.notificationSettings.getOrPut(me(request)["user_id"] as Int) { linkedMapOf() }[type] = request.int("status") ?: 0
            true
        }
        rest.route("POST", "members/update/") { request, _ ->
            val user = me(request)
            val member = state.members[request.int("member_id")]?.takeIf { it["user_id"] == user["user_id"] }
                ?: throw StubError(404, "Not Found", "This member doesn't exist.")
            request.int("status")?.takeIf { it >= 0 }?.let { member["status"] = it }
            request.int("anonymous")?.let { member["anonymous"] = it }
            request.int("list_on_directory")?.let { member["list_on_directory"] = it }
            person(user) + member
        }
        rest.route("GET", "users/availableSkills") { request, _ ->
            me(request)
            val search = request.string("search") ?: ""
            state.members.values.filter { it["venue_id"] == request.int("venue_id") }.mapNotNull { state.users[it["user_id"]] }
                .flatMap { skillsOf(it) }.distinct().filter { it.contains(search, ignoreCase = true) }.sorted()
                .take(request.int("limit") ?: 20).map { linkedMapOf("skill" to it) }
        }

        // ---- custom properties of members ----
        rest.route("GET", "properties/display/") { request, _ ->
            me(request)
            propertiesWithValues(request.int("reference_id"), request.bool("is_public") == true)
        }
        @Suppress("UNCHECKED_CAST")
        rest.route("POST", "properties/saveValue/") { request, _ ->
            me(request)
            val propertyId = request.int("property_id")
            val property = state.propertyGroups.flatMap { it["properties"] as List<Map<String, Any?>> }.firstOrNull { it["property_id"] == propertyId }
                ?: throw StubError(404, "Not Found", "This property doesn't exist.")
            val options = property["options"] as List<Map<String, Any?>>
            val chosen = request.list("options").map { it.toString().toDouble().toInt() }
            state.propertyValues["$propertyId/${request.int("value_id")}"] =
                if (options.isNotEmpty()) options.filter { it["property_option_id"] in chosen }
                else request.list("values").map { linkedMapOf("property_id" to propertyId, "property_option_id" to 0, "value" to it) }
            true
        }

        // ---- teams ----
        rest.route("GET", "organizations/mine/") { request, _ ->
            val userId = me(request)["user_id"]
            state.teams.values.filter { userId in (it["users"] as List<*>) && (request.bool("only_admin") != true || userId in (it["admins"] as List<*>)) }
                .map { state.organization(it, userId) }
        }
        rest.route("GET", "organizations/get/{id}") { request, path ->
            val userId = me(request)["user_id"]
            val team = team(path["id"]?.toIntOrNull())
            state.organization(team, userId) + linkedMapOf(
                "members" to (team["users"] as List<*>).mapNotNull { state.users[it] }.map { user ->
                    linkedMapOf("user_id" to user["user_id"], "name" to user["name"], "surname" to user["surname"], "email" to user["email"],
                        "title" to user["title"], "image" to user["image"])
                },
                "memberships" to listOf(linkedMapOf("venue_id" to team["venue_id"], "list_on_directory" to (team["list_on_directory"] ?: 1))))
        }
        rest.route("GET", "organizations/directory") { request, _ ->
            val userId = me(request)["user_id"]
            state.teams.values.filter { it["venue_id"] == request.int("venue_id") && it["list_on_directory"] != 0 }.map { state.organization(it, userId) }
        }
        rest.route("GET", "organizations/availableSpecialties") { request, _ ->
            me(request)
            val search = request.string("search") ?: ""
            state.teams.values.filter { it["venue_id"] == request.int("venue_id") }.flatMap { (it["specialties"] as? List<*>).orEmpty().map { s -> s.toString() } }
                .filter { it.contains(search, ignoreCase = true) }.groupingBy { it }.eachCount()
                .map { (specialty, count) -> linkedMapOf("specialty" to specialty, "count" to count) }.take(request.int("limit") ?: 20)
        }
        rest.route("POST", "organizations/create/") { request, _ ->
            val userId = me(request)["user_id"] as Int
            val name = request.string("name")?.takeIf { it.isNotBlank() } ?: throw StubError(400, "Bad Request", "The team needs a name.")
            state.organization(state.addTeam(request.int("venue_id") ?: BuildConfig.LINKED_ORGANIZATION, name, listOf(userId), listOf(userId)), userId)
        }
        rest.route("POST", "organizations/update/") { request, _ ->
            val team = adminTeam(request)
            listOf("name", "industry", "website", "twitter", "headquarter", "profile").forEach { key -> request.string(key)?.let { team[key] = it } }
            if (request.params.keys.any { it == "specialties" || it.startsWith("specialties[") }) team["specialties"] = request.list("specialties").map { it.toString() }
            true
        }
        rest.route("POST", "organizations/delete/") { request, _ ->
            state.teams.remove(adminTeam(request)["team_id"])
            true
        }
        rest.route("POST", "organizations/upload/logo/") { request, _ ->
            val team = adminTeam(request)
            team["logo"] = "${BuildConfig.SERVER_URL}/files/logo-${team["team_id"]}-${state.newId()}.jpg"
            linkedMapOf("logo" to team["logo"])
        }
        rest.route("GET", "organizations/people/") { request, _ ->
            me(request)
            val team = team(request.int("org_id"))
            (team["users"] as List<*>).mapNotNull { state.users[it] }.map { user ->
                person(user) + linkedMapOf("people_id" to peopleId(team, user["user_id"]), "is_admin" to (user["user_id"] in (team["admins"] as List<*>)))
            }
        }
        // People with an account are added by user id or e-mail; anyone else is kept as invited.
        rest.route("POST", "organizations/people/add/") { request, _ ->
            val team = adminTeam(request)
            val byEmail = request.list("emails").map { it.toString() }.map { email -> email to state.userByEmail(email) }
            val userIds = request.list("user_ids").mapNotNull { it.toString().toDoubleOrNull()?.toInt() }.filter { it in state.users } +
                byEmail.mapNotNull { it.second?.get("user_id") as Int? }
            userIds.filter { it !in list(team, "users") }.distinct().forEach { list(team, "users").add(it) }
            (team.getOrPut("invited") { mutableListOf<Any?>() } as MutableList<Any?>).addAll(byEmail.filter { it.second == null }.map { it.first })
            true
        }
        rest.route("POST", "organizations/people/remove/") { request, _ ->
            val peopleId = request.int("people_id")
            val team = state.teams.values.firstOrNull { (it["people_ids"] as? Map<*, *>)?.containsValue(peopleId) == true }
                ?: throw StubError(404, "Not Found", "This person is not in a team.")
            if (me(request)["user_id"] !in (team["admins"] as List<*>)) throw StubError(403, "Forbidden", "Only the team's admins may change it.")
            @Suppress("UNCHECKED_CAST")
            val people = team["people_ids"] as MutableMap<Any?, Int>
            val userId = people.entries.first { it.value == peopleId }.key
            list(team, "users").remove(userId)
            list(team, "admins").remove(userId)
            people.remove(userId)
            true
        }
        for ((route, admin) in listOf("organizations/admin/set/" to true, "organizations/admin/revoke/" to false)) {
            rest.route("POST", route) { request, _ ->
                val team = adminTeam(request)
                val userId = request.int("user_id")?.takeIf { it in list(team, "users") } ?: throw StubError(404, "Not Found", "This person is not in the team.")
                list(team, "admins").remove(userId)
                if (admin) list(team, "admins").add(userId)
                true
            }
        }
        rest.route("POST", "venues/organizations/update/") { request, _ ->
            adminTeam(request)["list_on_directory"] = request.int("list_on_directory") ?: 1
            true
        }

        // ---- survey and issues ----
        rest.route("GET", "surveys/getQuestion/") { request, _ ->
            me(request)
            state.surveyQuestion
        }
        rest.route("POST", "surveys/addAnswer/") { request, _ ->
            val question = state.surveyQuestion?.takeIf { it["question_id"] == request.int("question_id") }
                ?: throw StubError(404, "Not Found", "This question is not asked.")
            state.surveyAnswers.add(linkedMapOf("user_id" to me(request)["user_id"], "question_id" to question["question_id"],
                "answer" to request.string("answer"), "comment" to request.string("comment"), "skip" to (request.bool("skip") == true)))
            state.surveyQuestion = null
            true
        }
        rest.route("POST", "venues/issues/create/") { request, _ ->
            val user = me(request)
            val location = state.locations[request.int("location_id")] ?: throw StubError(404, "Not Found", "This location doesn't exist.")
            state.issues.add(linkedMapOf("user_id" to user["user_id"], "location_id" to location["location_id"],
                "category1" to request.string("category1"), "category2" to request.string("category2"), "notes" to request.string("notes"),
                "ws_id" to request.int("ws_id"), "with_image" to (request.bool("withImage") == true)))
            true
        }

        // ---- GraphQL ----
        graphQL.fields["Query.userProfile"] = { env, call ->
            graphQL.signedIn(call)
            val user = state.users[env.intArg("user_id")] ?: throw StubError(404, "Not Found", "This user doesn't exist.")
            val member = state.member(env.intArg("organization_id") ?: -1, user["user_id"] as Int)
            val large = (user["image"] as? Map<*, *>)?.get("large") as? String
            linkedMapOf("member_id" to member?.get("member_id")?.toString(), "name" to user["name"], "surname" to user["surname"],
                "image" to linkedMapOf("has_image" to !large.isNullOrEmpty(), "large" to large, "xlarge" to large, "thumb" to large),
                "bio" to user["bio"], "primary_location" to state.locations[member?.get("primary_location_id")]?.get("name"),
                "skills" to skillsOf(user), "city" to user["city"], "company" to user["company"], "title" to user["title"],
                "linkedin" to user["linkedin"], "phone" to user["phone"],
                "properties" to propertiesWithValues(member?.get("member_id"), true).flatMap { group ->
                    (group["properties"] as List<*>).map { it as Map<*, *> }.map { property ->
                        linkedMapOf("name" to property["label"], "values" to (property["values"] as List<*>).map { (it as Map<*, *>)["value"] })
                    }
                })
        }
        graphQL.fields["Mutation.accountUpdate"] = { env, call ->
            val user = graphQL.signedIn(call)
            val member = state.members[env.intArg("member_id")]?.takeIf { it["user_id"] == user["user_id"] }
                ?: throw StubError(404, "Not Found", "This member doesn't exist.")
            val location = state.locations[env.intArg("primary_location_id")]?.takeIf { it["venue_id"] == member["venue_id"] }
                ?: throw StubError(404, "Not Found", "This location doesn't exist.")
            member["primary_location_id"] = location["location_id"]
            listOf(linkedMapOf("account_id" to "member-${member["member_id"]}", "name" to "${user["name"]} ${user["surname"]}", "type" to "MEMBER", "team_id" to null))
        }
    }

    companion object {
        /** The notification types of the settings screen (e-mail and push). */
        val NOTIFICATION_TYPES = listOf(19, 20, 21, 23, 24, 26, 27, 30, 32, 33, 45)
    }
}

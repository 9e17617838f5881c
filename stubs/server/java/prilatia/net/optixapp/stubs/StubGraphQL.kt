package prilatia.net.optixapp.stubs

import graphql.ErrorClassification
import graphql.ErrorType
import graphql.ExecutionInput
import graphql.GraphQL
import graphql.GraphQLError
import graphql.execution.DataFetcherResult
import graphql.language.InterfaceTypeDefinition
import graphql.language.ScalarTypeDefinition
import graphql.language.SourceLocation
import graphql.language.UnionTypeDefinition
import graphql.schema.Coercing
import graphql.schema.DataFetcher
import graphql.schema.DataFetchingEnvironment
import graphql.schema.GraphQLScalarType
import graphql.schema.TypeResolver
import graphql.schema.idl.RuntimeWiring
import graphql.schema.idl.SchemaGenerator
import graphql.schema.idl.SchemaParser

/**
 * The GraphQL endpoint of the stand-in backend (graphql-java). The schema
 * (`stubs/schema.graphqls`) holds the types and fields that the app's operations select; the root
 * fields answer from [StubState] through [fields], and every other field is read by the default
 * data fetchers from the maps they return. Requests carry the header `access_token`.
 */
class StubGraphQL(private val state: StubState) {

    /** Root field fetchers, by "Query.field" or "Mutation.field"; other stand-ins add theirs. */
    val fields = linkedMapOf<String, (DataFetchingEnvironment, Call) -> Any?>()

    /** One request: its access token and the signed-in user (null when the token is unknown). */
    class Call(val token: String?, val user: MutableMap<String, Any?>?)

    private val graphQL: GraphQL by lazy { build() }

    init {
        fields["Query.mobileAppCheck"] = { _, _ -> state.mobileAppCheck }
        fields["Query.appCanvases"] = { env, _ -> state.canvases[env.intArg("organization_id")] ?: emptyList<Any>() }
        fields["Query.me"] = { _, call -> linkedMapOf("user" to call.user?.let { graphUser(it) }) }
        fields["Query.mobileHomeScreen"] = { env, call ->
            signedIn(call)
            linkedMapOf("groups" to (state.homeGroups[env.intArg("location_id")] ?: emptyList<Any>()))
        }
        // the accounts the user may act for at the venue: their own (as its admin) and their teams'
        fields["User.account_contracts"] = { env, _ ->
            val user = state.users[env.getSource<Map<String, Any?>>()!!["user_id"]]!!
            val venueId = env.intArg("organization_id") ?: 0
            val userId = user["user_id"] as Int
            val own = state.member(venueId, userId)?.let { member ->
                linkedMapOf("account" to linkedMapOf("account_id" to "member-${member["member_id"]}", "name" to "${user["name"]} ${user["surname"]}",
                    "type" to "MEMBER", "team_id" to null), "is_admin" to true, "team" to null)
            }
            listOfNotNull(own) + state.teamsOf(venueId, userId).map { team ->
                val users = (team["users"] as List<*>).mapNotNull { state.users[it] }.map { graphUser(it) }
                val admins = (team["admins"] as List<*>).mapNotNull { state.users[it] }.map { graphUser(it) }
                linkedMapOf("account" to linkedMapOf("account_id" to "team-${team["team_id"]}", "name" to team["name"], "type" to "TEAM",
                    "team_id" to team["team_id"]), "is_admin" to (userId in (team["admins"] as List<*>)),
                    "team" to linkedMapOf("team_id" to team["team_id"], "name" to team["name"], "image" to null, "users" to users, "admins" to admins))
            }
        }
    }

    fun answer(request: StubRequest): StubReply {
        val call = Call(request.token, state.userByToken(request.token))
        val input = ExecutionInput.newExecutionInput()
            .query(request.string("query") ?: "")
            .operationName(request.string("operationName"))
            .variables((request.params["variables"] as? Map<String, Any?>) ?: emptyMap())
            .graphQLContext(mapOf("call" to call))
            .build()
        val result = graphQL.execute(input)
        return StubReply(200, StubServer.toJson(result.toSpecification()))
    }

    /** A user as the GraphQL `User` type gives it. */
    fun graphUser(user: Map<String, Any?>): Map<String, Any?> = linkedMapOf(
        "user_id" to user["user_id"], "name" to user["name"], "surname" to user["surname"],
        "fullname" to "${user["name"]} ${user["surname"]}", "email" to user["email"],
        "image" to linkedMapOf("has_image" to false, "thumb" to null, "thumb_2x" to null, "large" to null, "large_2x" to null,
            "xlarge" to null, "xlarge_2x" to null, "round" to null, "round_2x" to null))

    /** The signed-in user, or an error answer for the field. */
    fun signedIn(call: Call): MutableMap<String, Any?> =
        call.user ?: throw StubError(401, "Unauthorized", "Please sign in again.", mapOf("category" to "authentication"))

    private fun build(): GraphQL {
        val sdl = StubGraphQL::class.java.getResource("/stubs/schema.graphqls")!!.readText()
        val registry = SchemaParser().parse(sdl)
        val wiring = RuntimeWiring.newRuntimeWiring()
        for ((key, fetch) in fields) {
            val (type, field) = key.split('.')
            wiring.type(type) { it.dataFetcher(field, fetcher(fetch)) }
        }
        // interfaces and unions: the concrete type is the map's "__typename"
        val abstractTypes: List<String> = registry.getTypes(InterfaceTypeDefinition::class.java).map { it.name } +
            registry.getTypes(UnionTypeDefinition::class.java).map { it.name }
        for (name in abstractTypes) {
            wiring.type(name) { builder ->
                builder.typeResolver(TypeResolver { env -> env.schema.getObjectType(env.getObject<Map<String, Any?>>()!!["__typename"] as String) })
            }
        }
        // custom scalars are passed through as they are
        registry.scalars().values.filterIsInstance<ScalarTypeDefinition>().filter { it.name !in builtInScalars }.forEach {
            wiring.scalar(GraphQLScalarType.newScalar().name(it.name).coercing(passThrough).build())
        }
        val schema = SchemaGenerator().makeExecutableSchema(registry, wiring.build())
        return GraphQL.newGraphQL(schema).build()
    }

    private fun fetcher(fetch: (DataFetchingEnvironment, Call) -> Any?): DataFetcher<Any?> = DataFetcher<Any?> { env ->
        val call: Call = env.graphQlContext.get<Call>("call")!!
        try {
            fetch(env, call)
        } catch (e: StubError) {
            val extensions: Map<String, Any> = linkedMapOf<String, Any>("code" to e.code, "title" to e.title) + e.extra.filterValues { it != null }.mapValues { it.value!! }
            DataFetcherResult.newResult<Any>().error(FieldError(e.detail, env.executionStepInfo.path.toList(), extensions)).build()
        }
    }

    private val builtInScalars = setOf("ID", "String", "Int", "Float", "Boolean")

    private val passThrough = object : Coercing<Any, Any> {
        @Deprecated("Deprecated in Java")
        override fun serialize(value: Any): Any = value
        @Deprecated("Deprecated in Java")
        override fun parseValue(input: Any): Any = input
        @Deprecated("Deprecated in Java")
        override fun parseLiteral(input: Any): Any = (input as? graphql.language.StringValue)?.value ?: input.toString()
    }
}

/** An argument given as an ID, string or number, as an Int (null when absent). */
fun DataFetchingEnvironment.intArg(name: String): Int? = getArgument<Any>(name)?.toString()?.toDoubleOrNull()?.toInt()

/** A field's error in the answer, with the `extensions` the app reads (`category`, …). */
private class FieldError(private val text: String, private val at: List<Any>, private val extra: Map<String, Any>) : GraphQLError {
    override fun getMessage(): String = text
    override fun getLocations(): List<SourceLocation>? = null
    override fun getErrorType(): ErrorClassification = ErrorType.DataFetchingException
    override fun getPath(): List<Any> = at
    override fun getExtensions(): Map<String, Any> = extra
}
